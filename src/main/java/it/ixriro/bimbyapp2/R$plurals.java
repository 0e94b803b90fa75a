package it.ixriro.bimbyapp2;

/**
 * Plural resource IDs. Resolve them with Resources.getQuantityString(id, count, args...). The
 * count only selects the form, so it must be passed again as a format argument if the text prints
 * it. 2131820548 is 0x7F110004.
 */
public final class R$plurals {
    public static int lang_profilolist_ratedate = 2131820548;
    public static int lang_ricetta_btn_vota_rating = 2131820549;
    public static int lang_search_results = 2131820550;
    public static int lang_tot_articoli = 2131820551;
    public static int lang_tot_ricette = 2131820552;
    public static int lang_tot_voti = 2131820553;
    /**
     * Android chooses the zero form only in languages whose grammar has one. A distinct text for a
     * count of 0 therefore has to come from a separate string, such as lang_votistelle_zero.
     */
    public static int lang_votistelle = 2131820554;
}
