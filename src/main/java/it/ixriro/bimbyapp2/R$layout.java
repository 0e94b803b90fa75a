package it.ixriro.bimbyapp2;

/**
 * Layout resource IDs, inflated through LayoutInflater. Views inside them are addressed through
 * R$id, not this class.
 */
public final class R$layout {
    /**
     * 2131558437 is 0x7F0D0025: type 0x0D, entry 0x25 (37).
     */
    public static int activity_wrapper = 2131558437;
    public static int activity_wrapper_blockgui = 2131558438;
    public static int activity_wrapper_bottomnav = 2131558439;
    public static int activity_wrapper_loading = 2131558440;
    public static int ads_native_home = 2131558442;
    public static int ads_native_passopasso = 2131558443;
    public static int ads_native_passopasso_alt = 2131558444;
    public static int button_arrow = 2131558462;
    public static int button_bottomnav = 2131558463;
    public static int button_home_horizontal = 2131558464;
    public static int button_home_horizontal2 = 2131558465;
    public static int button_home_noads = 2131558466;
    public static int button_home_square = 2131558467;
    public static int button_icons = 2131558468;
    public static int button_indeterminate = 2131558469;
    public static int button_ricettario = 2131558470;
    public static int carousel_generic = 2131558471;
    public static int dialog_advancedsearch = 2131558494;
    public static int dialog_articolicorrelati = 2131558495;
    public static int dialog_cerca_wizard = 2131558496;
    public static int dialog_confirm = 2131558497;
    public static int dialog_ingrediente = 2131558499;
    public static int dialog_ingredienti_passopasso = 2131558500;
    public static int dialog_login = 2131558502;
    public static int dialog_menugiornalieri_ads = 2131558503;
    public static int dialog_normeaccount = 2131558504;
    public static int dialog_note = 2131558505;
    public static int dialog_policy = 2131558506;
    public static int dialog_pushnotifications = 2131558507;
    public static int dialog_raterecipe = 2131558508;
    public static int dialog_reportcontent = 2131558509;
    public static int dialog_review = 2131558510;
    public static int dialog_segnala_ricetta = 2131558511;
    public static int dialog_share = 2131558512;
    public static int dialog_text = 2131558513;
    public static int dialog_tutorial = 2131558514;
    public static int dialog_tutorial_cerca = 2131558515;
    public static int dialog_ultimefoto = 2131558516;
    public static int dialog_zoom_image = 2131558517;
    public static int fragment_acquisti = 2131558532;
    public static int fragment_articoli1 = 2131558533;
    public static int fragment_articoli3 = 2131558534;
    public static int fragment_cerca = 2131558535;
    public static int fragment_cercaavanzato = 2131558536;
    public static int fragment_cercaavanzato2 = 2131558537;
    public static int fragment_cercacommenti = 2131558538;
    public static int fragment_debug = 2131558539;
    public static int fragment_garecucina1 = 2131558540;
    public static int fragment_garecucina1_passate = 2131558541;
    /**
     * fragment_home and fragment_home_old are independent layouts. Editing one does not change the
     * other.
     */
    public static int fragment_home = 2131558542;
    public static int fragment_home_old = 2131558543;
    public static int fragment_info = 2131558544;
    public static int fragment_inviaricetta0 = 2131558545;
    public static int fragment_inviaricetta1 = 2131558546;
    public static int fragment_inviaricetta2 = 2131558547;
    public static int fragment_inviaricetta3 = 2131558548;
    public static int fragment_inviaricetta4 = 2131558549;
    public static int fragment_inviaricetta5 = 2131558550;
    public static int fragment_inviaricetta_bottoni = 2131558551;
    public static int fragment_passopasso = 2131558552;
    public static int fragment_preferite = 2131558553;
    public static int fragment_preferite2 = 2131558554;
    public static int fragment_preferite_advanced = 2131558555;
    public static int fragment_profilo = 2131558556;
    public static int fragment_profilo_logged = 2131558557;
    public static int fragment_profilo_not_logged = 2131558558;
    public static int fragment_regioni1 = 2131558559;
    public static int fragment_regioni2 = 2131558560;
    public static int fragment_ricetta = 2131558561;
    public static int fragment_ricetta_pagecommenti = 2131558562;
    public static int fragment_ricetta_pageinfo = 2131558563;
    public static int fragment_ricetta_pageingredienti = 2131558564;
    public static int fragment_ricetta_pageprocedimento = 2131558565;
    public static int fragment_ricettario = 2131558566;
    public static int fragment_stagioni2 = 2131558567;
    public static int fragment_test = 2131558568;
    public static int fragment_welcome = 2131558569;
    public static int generic_recyclerview_swiperefresh = 2131558571;
    public static int meter_view_progress = 2131558659;
    public static int meter_view_tempo = 2131558660;
    public static int passopasso_slide = 2131558708;
    public static int row_advancedsearch = 2131558726;
    public static int row_advancedsearch_noimage = 2131558727;
    public static int row_articolihome_articoli = 2131558728;
    public static int row_articolihome_categorie = 2131558729;
    public static int row_articolo = 2131558730;
    public static int row_carousel = 2131558731;
    public static int row_carousel_b = 2131558732;
    public static int row_carousel_home = 2131558733;
    public static int row_carousel_small1 = 2131558734;
    public static int row_commento = 2131558735;
    public static int row_commento_blocked = 2131558736;
    public static int row_commento_noreply = 2131558737;
    public static int row_commento_old = 2131558738;
    public static int row_elenco1_fullimg = 2131558739;
    public static int row_elenco2 = 2131558740;
    public static int row_elenco2_fullimg = 2131558741;
    public static int row_elenco2_fullimg_cerca = 2131558742;
    public static int row_elenco2_fullimg_rates = 2131558743;
    public static int row_elenco_gara = 2131558744;
    public static int row_inviaricetta_ingrediente = 2131558746;
    public static int row_loading = 2131558747;
    public static int row_menugiornalieri1 = 2131558748;
    public static int row_menugiornalieri3_firstitem = 2131558749;
    public static int row_menusettimanali = 2131558750;
    public static int row_menusettimanali_info = 2131558751;
    public static int row_menusettimanali_ingrediente = 2131558752;
    public static int row_menusettimanali_label = 2131558753;
    public static int row_news_calendar = 2131558754;
    public static int row_news_firstitem = 2131558755;
    public static int row_preferite_advanced = 2131558756;
    public static int row_ricetta_amazonitem = 2131558757;
    public static int row_ricetta_articolo_collegato = 2131558758;
    public static int row_ricetta_ingrediente = 2131558759;
    public static int row_ricetta_label = 2131558760;
    public static int row_ricetta_passo = 2131558761;
    public static int row_stagioni = 2131558763;
    public static int row_topics = 2131558764;
    public static int row_tuoicommenti = 2131558765;
    public static int row_ultimefoto = 2131558766;
    public static int row_ultimefoto_blocked = 2131558767;
    public static int row_ultimicommenti = 2131558768;
    public static int row_ultimicommenti_blocked = 2131558769;
    public static int row_ultimicommenti_v2 = 2131558770;
    public static int text_boxed = 2131558793;
    public static int welcome_slide_test = 2131558794;
}
