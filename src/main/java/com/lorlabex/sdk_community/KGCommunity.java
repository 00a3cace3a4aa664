package com.lorlabex.sdk_community;

public final class KGCommunity {

    /**
     * The window group of the community's windows.
     */
    public static final String GROUP_VIEW_ID = "kg_community";
}
