package it.ixriro.bimbyapp2;

/**
 * Style resource IDs. A dot in an XML style name becomes an underscore in the field name. A dotted
 * style inherits from its prefix unless it sets a parent explicitly.
 */
public final class R$style {
    /**
     * 2132017197 is 0x7F14002D: type 0x14, entry 0x2D (45).
     */
    public static int AppTheme = 2132017197;
    public static int AppTheme_AdAttribution = 2132017198;
    public static int AppTheme_Launcher = 2132017199;
    /**
     * The BimbyApp_ and Bimbyapp_ prefixes differ in case. Resource names are case-sensitive, so
     * styles under one prefix do not inherit from the other.
     */
    public static int BimbyApp_dialog = 2132017477;
    public static int BimbyApp_dialog_tutorial = 2132017478;
    public static int BimbyApp_dialoganimation_fade = 2132017479;
    public static int BimbyApp_dialoganimation_slide = 2132017480;
    public static int Bimbyapp_GenericCarouselTitle = 2132017481;
    public static int Bimbyapp_GenericCarouselTitle_b = 2132017482;
    public static int Bimbyapp_boxhome_pushdisabled = 2132017483;
    public static int Bimbyapp_button = 2132017484;
    public static int Bimbyapp_button_acquisti = 2132017485;
    public static int Bimbyapp_button_active = 2132017486;
    public static int Bimbyapp_button_active_big = 2132017487;
    public static int Bimbyapp_button_active_full = 2132017488;
    public static int Bimbyapp_button_active_small = 2132017489;
    public static int Bimbyapp_button_delete = 2132017490;
    public static int Bimbyapp_button_delete_small = 2132017491;
    public static int Bimbyapp_button_energized = 2132017492;
    public static int Bimbyapp_button_facebook = 2132017493;
    public static int Bimbyapp_button_google = 2132017494;
    public static int Bimbyapp_button_invisible = 2132017495;
    public static int Bimbyapp_button_logout = 2132017496;
    public static int Bimbyapp_button_removable = 2132017497;
    public static int Bimbyapp_button_stable = 2132017498;
    public static int Bimbyapp_button_stable_full = 2132017499;
    public static int Bimbyapp_button_stable_small = 2132017500;
    public static int Bimbyapp_edit = 2132017501;
    public static int Bimbyapp_edit_commenti = 2132017502;
    public static int Bimbyapp_homeCarouselCaption = 2132017503;
    public static int Bimbyapp_homeCarouselSubtitle = 2132017504;
    public static int Bimbyapp_homeCarouselTitle = 2132017505;
    public static int Bimbyapp_ricettarioCarouselText = 2132017506;
    public static int Bimbyapp_statebutton = 2132017507;
    public static int Bimbyapp_switch_text = 2132017508;
    public static int Bimbyapp_tabs = 2132017509;
    public static int Bimbyapp_text = 2132017510;
    public static int Bimbyapp_text_BottomNavButton = 2132017511;
    public static int Bimbyapp_text_acquisti = 2132017512;
    public static int Bimbyapp_text_bimbymeter = 2132017513;
    public static int Bimbyapp_text_btnhome = 2132017514;
    public static int Bimbyapp_text_btnricettario_subtitle = 2132017515;
    public static int Bimbyapp_text_btnricettario_title = 2132017516;
    public static int Bimbyapp_text_default = 2132017517;
    public static int Bimbyapp_text_inviaricetta_topbar = 2132017518;
    public static int Bimbyapp_text_separator = 2132017519;
    public static int Bimbyapp_text_subtitle = 2132017520;
    public static int Bimbyapp_text_tabs = 2132017521;
    public static int Bimbyapp_text_title = 2132017522;
    public static int Bimbyapp_text_tutorial = 2132017523;
    public static int Bimbyapp_text_updatehome = 2132017524;
    public static int Bimbyapp_textrow_amazon_price = 2132017525;
    public static int Bimbyapp_textrow_news_calendar_date1 = 2132017526;
    public static int Bimbyapp_textrow_news_calendar_date2 = 2132017527;
    public static int Bimbyapp_textrow_subtitle = 2132017528;
    public static int Bimbyapp_textrow_subtitle_alt = 2132017529;
    public static int Bimbyapp_textrow_title = 2132017530;
    public static int Bimbyapp_textrow_ultimefoto_autore = 2132017531;
    public static int Bimbyapp_textrow_username = 2132017532;
    public static int Bimbyapp_textrow_usertype = 2132017533;
    public static int Bimbyapp_topBar = 2132017534;
}
