package unnamed;

/**
 * Preference에 사용하는 Key들을 정의한다.
 */
public enum TappPrefKey {

    /**
     * Enum names and stored strings differ for TAPP_FIRST_LOGIN; always go through toString when
     * reading or writing.
     */
    TAPP_FIRST_LOGIN("TAPP_FIRST_LOGIN_V2"),TAPP_FIRST_LOGIN_PAGE_DIALOG("TAPP_FIRST_LOGIN_PAGE_DIALOG"),TAPP_PLACE_GPS_USE("TAPP_PLACE_GPS_USE")
    ,TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2("TAPP_EVENT_GUIDE_NEVER_SHOW_AGANE_TEMP_V2")
    ,TAPP_NFC_NEVER_SHOW_AGANE_TEMP("TAPP_NFC_NEVER_SHOW_AGANE_TEMP"),TAPP_OPENAPI_SERVER("TAPP_OPENAPI_SERVER"),TAPP_OPENAPI_IMAGE_SERVER("TAPP_OPENAPI_IMAGE_SERVER")
    ,TAPP_REGISTRATION_IDS("TAPP_REGISTRATION_IDS")
    ,TAPP_T_STORE_LINK("TAPP_T_STORE_LINK")
    ,TAPP_GOOGLE_STORE_LINK("TAPP_GOOGLE_STORE_LINK")
    ,TAPP_APPLE_STORE_LINK("TAPP_APPLE_STORE_LINK")
    ,TAPP_IOS_EXECUTE_LINK("TAPP_IOS_EXECUTE_LINK")
    ,TAPP_ANDROID_EXECUTE_LINK("TAPP_ANDROID_EXECUTE_LINK")
    ,TAPP_KAKAO_RECOMMENT_MENT("TAPP_KAKAO_RECOMMENT_MENT")
    ,TAPP_KAKAO_LINK_URL("TAPP_KAKAO_LINK_URL")
    ,TAPP_NFC_NEVER_SHOW_AGANE("TAPP_NFC_NEVER_SHOW_AGANE")
    ;


    /**
     * Stored in preferences, so changing a string drops values saved under the old one.
     */
    private String key;
    TappPrefKey(String key){
        this.key = key;
    }

    @Override
    public String toString(){
        return key;
    }

}
