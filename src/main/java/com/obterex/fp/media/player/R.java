package com.obterex.fp.media.player;

public final class R {
    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int sdk_media_player__close = 0x7f07010b;
        public static int sdk_media_player__loading = 0x7f07010c;
        public static int sdk_media_player__loading_progressbar = 0x7f07010d;
    }

    public static final class id {

        private id() {
        }

        public static int iv_close = 0x7f080104;
        public static int progress_bar = 0x7f08017f;
        public static int surface_container = 0x7f0801cb;
        public static int text_ratio = 0x7f0801ec;
        public static int video_loading_view = 0x7f08020d;
        public static int video_view = 0x7f08020e;
    }

    public static final class layout {

        private layout() {
        }

        public static int sdk_media_player__loading_view = 0x7f0b0078;
        public static int sdk_media_player__player_view = 0x7f0b0079;
        public static int sdk_media_player__simple_video_view = 0x7f0b007a;
    }
}
