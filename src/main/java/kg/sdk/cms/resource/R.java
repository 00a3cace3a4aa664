package kg.sdk.cms.resource;

public final class R {

  private R() {
  }
  
  public static final class drawable {
    private drawable() {
    }
    
    public static int kg_cms__btn_back = 0x7f0700cf;
    public static int kg_cms__tab_on_1_left = 0x7f0700d8;
    public static int kg_cms__tab_on_2_left = 0x7f0700da;
    public static int kg_cms__tab_on_1_right = 0x7f0700d9;
    public static int kg_cms__tab_on_2_right = 0x7f0700db;
    public static int kg_cms__tab_off_1_left = 0x7f0700d4;
    public static int kg_cms__tab_off_2_left = 0x7f0700d6;
    public static int kg_cms__tab_off_1_right = 0x7f0700d5;
    public static int kg_cms__tab_off_2_right = 0x7f0700d7;
    public static int kg_cms__btn_close = 0x7f0700d1;
    public static int kg_cms__red_point = 0x7f0700d3;
    public static int kg_cms__bg_toast = 0x7f0700ce;
    public static int kg_cms__gift_title_bg = 0x7f0700d2;
    public static int kg_cms__btn_blue = 0x7f0700d0;
  }
  
  public static final class color {
    private color() {
    }
    
    public static int kg_cms__tab_text_no_selected = 0x7f050083;
    public static int kg_cms__tab_text_selected = 0x7f050084;
  }
}
