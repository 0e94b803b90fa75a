// Part of the backend stand-in (the app's real backend, reached by HelperBimby.callAPI, can't be had):
// the data and the answers. It reads the plain seed data in seed.json, keeps what the app sends
// (comments, notes, ratings, favourites backups, sent recipes, reports, tokens) in memory, and answers
// every (service, t) the app calls with the fields its callers read. Users are keyed by their social token.
package backend;

import com.android.billingclient.api.PlayStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class Archivio {

    /** An answer with esito false; its message goes in "msg". */
    static class Errore extends RuntimeException {
        Errore(String msg) {
            super(msg);
        }
    }

    private static class Utente {
        String email = "", provider = "", usercrypt, displayname = "Utente";
        final Map<Integer, Integer> rates = new LinkedHashMap<>();
        final Map<Integer, String> dateRates = new HashMap<>();
        final Map<Integer, String> note = new LinkedHashMap<>();
        String preferiti, preferitiTime;
    }

    private static final int DIMENSIONE_PAGINA = 5;
    private static final String[] MESI3 = {"GEN", "FEB", "MAR", "APR", "MAG", "GIU", "LUG", "AGO", "SET", "OTT", "NOV", "DIC"};

    private final JSONObject seed;
    private final Map<Integer, JSONObject> ricette = new LinkedHashMap<>();
    private final List<JSONObject> commenti = new ArrayList<>();
    private final Map<String, Utente> utenti = new HashMap<>();
    private int ultimoIdRicetta, ultimoIdCommento;

    /** Photos sent with comments and recipes, by path ("img/..."). */
    final Map<String, byte[]> immagini = new HashMap<>();
    /** set/segnala, set/reportcontent and set/blockuser as sent, with "t" added. */
    final List<JSONObject> segnalazioni = new ArrayList<>();
    final List<JSONObject> eventi = new ArrayList<>();
    /** Push token → the topics answered to set/addtoken. */
    final Map<String, JSONArray> pushToken = new HashMap<>();
    /** Times each recipe was added (+1) or removed (-1) from favourites. */
    final Map<Integer, Integer> preferiti = new HashMap<>();
    /** House ad id → impressions counted by ads/trackimpression. */
    final Map<Integer, Integer> impressioni = new HashMap<>();

    Archivio() {
        try (InputStream in = Archivio.class.getResourceAsStream("seed.json")) {
            if (in == null)
                throw new IllegalStateException("backend/seed.json non è sul class path");
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (JSONObject r : oggetti(seed.getJSONArray("ricette"))) {
                ricette.put(r.getInt("id"), r);
                ultimoIdRicetta = Math.max(ultimoIdRicetta, r.getInt("id"));
            }
            for (JSONObject c : oggetti(seed.getJSONArray("commenti"))) {
                commenti.add(c);
                ultimoIdCommento = Math.max(ultimoIdCommento, c.getInt("idcommento"));
            }
            // The setting backend.contest (a system property) replaces keys of the current contest (the seed's
            // last), e.g. {"is_started":0,"invio_aperto":1}.
            String gara = System.getProperty("backend.contest");
            if (gara != null) {
                JSONArray contest = seed.getJSONArray("contest");
                JSONObject cambi = new JSONObject(gara), attuale = contest.getJSONObject(contest.length() - 1);
                JSONArray nomi = cambi.names();
                for (int i = 0; nomi != null && i < nomi.length(); i++)
                    attuale.put(nomi.getString(i), cambi.get(nomi.getString(i)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json illeggibile", e);
        }
    }

    /** The whole response for one call; val is never null. */
    JSONObject rispondi(String service, String t, String id, JSONObject val) throws JSONException {
        switch (service + "/" + t) {
            // avvio
            case "get/init": return ok(init());
            case "set/addtoken": return ok(addtoken(val));
            case "set/logevent": eventi.add(val); return ok(null);
            case "set/checkbilling":
                return new JSONObject().put("esito", true)
                        .put("isPremiumUser", PlayStore.findPurchase(val.optString("purchaseToken")) != null);
            case "social/login": return ok(login(val));
            // catalogo
            case "get/caroselloricettario": return ok(caroselloRicettario());
            case "get/categorie": return ok(categorie(null));
            case "get/sottocategorie": return ok(categorie(Integer.parseInt(id)));
            case "get/elencoricettecategoria": return ok(ricetteCategoria(Integer.parseInt(id)));
            case "get/tag": return ok(tag());
            case "get/elencoricettetag": return ok(ricetteTag(Integer.parseInt(id)));
            case "get/stagioni": return ok(stagioni());
            case "get/ingredientistagionetipo": return ok(ingredientiStagione(Integer.parseInt(id), val.optInt("tipo")));
            case "get/ricetteingrediente": return ok(ricetteIngrediente(Integer.parseInt(id)));
            case "get/regioni": return ok(regioni());
            case "get/ricetteregione": return ok(ricetteRegione(Integer.parseInt(id)));
            // ricerca
            case "get/cerca": return ok(cerca(val));
            case "get/advancedSearch": return ok(cercaAvanzata(val));
            case "get/advsearchdata": return ok(datiRicercaAvanzata(id));
            case "get/cercacommenti": return ok(cercaCommenti(id, val));
            // ricetta
            case "get/ricetta": return ok(ricettaCompleta(ricetta(Integer.parseInt(id))));
            case "get/commenti2": return ok(commenti2(ricetta(Integer.parseInt(id)), val));
            case "social/commenta": return ok(new JSONObject().put("commento", commenta(val)));
            case "set/preferitoadd": preferito(id, 1); return ok(null);
            case "set/preferitoremove": preferito(id, -1); return ok(null);
            case "set/addratericetta": addRate(val); return ok(null);
            case "social/getnotericetta": return ok(nota(val));
            case "set/setnotericetta": setNota(val); return ok(null);
            case "set/segnala":
                ricetta(val.getInt("idricetta"));
                segnala(t, val);
                return ok(null);
            case "get/passopasso": return ok(passopasso(ricetta(Integer.parseInt(id))));
            case "ads/passopasso": return ok(seed.getJSONArray("adsPassopasso"));
            case "ads/trackimpression": impressioni.merge(val.optInt("idads", 0), 1, Integer::sum); return ok(null);
            // liste, news, articoli, gare, invio
            case "get/ultimericette": return ok(ultimeRicette());
            case "get/ultimicommenti": return ok(ultimiCommenti());
            case "get/ultimefoto": return ok(ultimeFoto());
            case "get/newslist": return ok(elencoNews());
            case "get/news": return ok(news(Integer.parseInt(id)));
            case "get/articolihome": return ok(articoliHome());
            case "get/elencoarticoli": return ok(elencoArticoli(Integer.parseInt(id)));
            case "get/articolo": return ok(articolo(Integer.parseInt(id)));
            case "get/getcontest": return ok(getContest());
            case "get/ricettecontest": return ok(ricetteContest(Integer.parseInt(id)));
            case "get/getfeaturedcontest": return ok(contestInEvidenza());
            case "set/inviaricetta": inviaRicetta(val); return ok(null);
            case "get/preferite2": return ok(preferite2(val.optJSONArray("ids")));
            case "get/elencoricette": return ok(elencoRicette(val.optJSONArray("ids")));
            case "get/info": return ok(seed.getString("info"));
            // profilo
            case "social/ricettetuoicommenti": return ok(tuoiCommenti(utente(val)));
            case "social/tuoirates": return ok(tuoiRates(utente(val)));
            case "social/tuoivoti": utente(val); return ok(new JSONArray()); // nothing in the app casts a vote
            case "social/tuenote": return ok(tueNote(utente(val)));
            case "social/tuericette": return ok(tueRicette(utente(val)));
            case "social/cancellacommento": cancellaCommento(utente(val), val.getInt("idcommento")); return ok(null);
            case "set/accountremove": return ok(rimuoviAccount(val));
            case "set/preferitibackup": return ok(backupPreferiti(utente(val), val.getString("preferiti")));
            case "set/preferitirestore": return ok(ripristinaPreferiti(utente(val)));
            case "set/blockuser":
            case "set/reportcontent": segnala(t, val); return ok(null);
            default: throw new Errore("Richiesta sconosciuta: " + service + "/" + t);
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        // put with a null value leaves "data" out
        return new JSONObject().put("esito", true).put("data", data);
    }

    // ---- avvio e utenti ----

    private JSONObject init() throws JSONException {
        JSONObject data = new JSONObject(seed.getJSONObject("init").toString());
        // The setting backend.ads (a system property) switches ads on: its keys replace those of the seed's
        // ads block or of ads.android, e.g. {"banner1Active":true,"adsrc":2}.
        String ads = System.getProperty("backend.ads");
        if (ads != null) {
            JSONObject cambi = new JSONObject(ads), blocco = data.getJSONObject("ads");
            JSONArray nomi = cambi.names();
            for (int i = 0; nomi != null && i < nomi.length(); i++)
                (blocco.has(nomi.getString(i)) ? blocco : blocco.getJSONObject("android")).put(nomi.getString(i), cambi.get(nomi.getString(i)));
        }
        data.put("homeCarousel", seed.getJSONArray("homeCarousel"));
        JSONArray caroselli = new JSONArray();
        for (JSONObject c : oggetti(seed.getJSONArray("homeCarousel2"))) {
            JSONArray items = new JSONArray();
            for (int idr : interi(c.optJSONArray("ricette")))
                items.put(carousel(ricetta(idr)));
            for (int ida : interi(c.optJSONArray("articoli"))) {
                JSONObject a = trova("articoli", "idarticolo", ida);
                items.put(new JSONObject().put("img", a.getString("img")).put("img_version", 1)
                        .put("id", ida).put("title", a.getString("titolo")).put("mode", "articolo"));
            }
            caroselli.put(new JSONObject().put("titolo", c.getString("titolo")).put("data", items));
        }
        return data.put("homeCarousel2", caroselli);
    }

    private JSONArray addtoken(JSONObject val) throws JSONException {
        String token = val.getString("token");
        if (!pushToken.containsKey(token))
            pushToken.put(token, new JSONArray().put("all").put("all-android"));
        return pushToken.get(token);
    }

    /** The user of a social call (val.token or val.accessToken); any token is accepted. */
    private Utente utente(JSONObject val) {
        String token = val.optString("token", val.optString("accessToken", ""));
        if (token.isEmpty())
            throw new Errore("Effettua il login per continuare");
        Utente u = utenti.get(token);
        if (u == null) {
            u = new Utente();
            u.usercrypt = md5(token).substring(0, 12);
            utenti.put(token, u);
        }
        return u;
    }

    private JSONObject login(JSONObject val) throws JSONException {
        String token = val.optString("user_socialtoken", "");
        Utente u = utente(new JSONObject().put("token", token));
        u.email = val.optString("user_email", "");
        u.provider = val.optString("user_socialprovider", "");
        String nome = u.email.contains("@") ? u.email.substring(0, u.email.indexOf('@')).replaceAll("[._]", " ").trim() : "";
        if (!nome.isEmpty())
            u.displayname = nome.substring(0, 1).toUpperCase(Locale.ITALY) + nome.substring(1);

        JSONArray rates = new JSONArray();
        for (Map.Entry<Integer, Integer> e : u.rates.entrySet())
            rates.put(new JSONObject().put("id", e.getKey()).put("r", e.getValue()));
        JSONObject data = new JSONObject()
                .put("rates_ricette", rates)
                .put("voti_ricette", new JSONArray())
                .put("note_ricette_id", new JSONArray(u.note.keySet()));
        if (u.preferiti != null)
            data.put("preferitibackup_time", u.preferitiTime).put("preferitibackup_count", new JSONArray(u.preferiti).length());
        return data;
    }

    private String rimuoviAccount(JSONObject val) {
        Utente u = utente(val);
        utenti.values().remove(u);
        commenti.removeIf(c -> u.usercrypt.equals(c.optString("usercrypt")));
        return "Il tuo account è stato eliminato.";
    }

    // ---- ricette: schede e liste ----

    private JSONObject ricetta(int id) {
        JSONObject r = ricette.get(id);
        if (r == null)
            throw new Errore("Ricetta non trovata");
        return r;
    }

    /** Published recipes (sent recipes stay drafts). */
    private List<JSONObject> pubblicate() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : ricette.values())
            if (!r.optBoolean("is_bozza"))
                l.add(r);
        return l;
    }

    /** Stars of a recipe: {sum, count}, the seed's plus the users' ratings. */
    private int[] stelle(JSONObject r) {
        int somma = r.optInt("stelle_somma"), tot = r.optInt("stelle_tot");
        for (Utente u : utenti.values()) {
            Integer rate = u.rates.get(r.optInt("id"));
            if (rate != null) {
                somma += rate;
                tot++;
            }
        }
        return new int[]{somma, tot};
    }

    /**
     * One recipe as a list item with just the given fields. List endpoints name the id "id" or
     * "idricetta" and the title "nome" or "titolo": both are available.
     */
    private JSONObject scheda(JSONObject r, String... campi) throws JSONException {
        JSONObject autore = r.optJSONObject("autore");
        JSONObject cat = categoria(r.optInt("idcategoria"));
        int[] stelle = stelle(r);
        JSONObject tutti = new JSONObject()
                .put("id", r.getInt("id")).put("idricetta", r.getInt("id"))
                .put("nome", r.getString("titolo")).put("titolo", r.getString("titolo"))
                .put("img", r.getString("img")).put("img_version", 1)
                .put("stelle_media", stelle[1] > 0 ? String.format(Locale.ITALY, "%.1f", stelle[0] / (double) stelle[1]) : "0")
                .put("stelle_tot", stelle[1]).put("totvoti", stelle[1])
                .put("autore", autore == null ? JSONObject.NULL : autore.getString("nickname"))
                .put("thumb_autore", autore == null ? seed.getString("avatarRedazione") : autore.getString("avatar"))
                .put("thumb_autore_version", "1")
                .put("nome_categoria", cat == null ? "" : cat.getString("nome"))
                .put("idcategoria", cat == null ? JSONObject.NULL : cat.get("idcategoria"))
                .put("idcategoria_parent", cat == null ? JSONObject.NULL : cat.get("parent"))
                .put("data", giorno(r.getString("data"))).put("data_ricetta", giorno(r.getString("data")));
        JSONObject scheda = new JSONObject();
        for (String campo : campi)
            scheda.put(campo, tutti.get(campo));
        return scheda;
    }

    private JSONArray schede(List<JSONObject> ricette, String... campi) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject r : ricette)
            a.put(scheda(r, campi));
        return a;
    }

    private JSONObject carousel(JSONObject r) throws JSONException {
        return new JSONObject().put("img", r.getString("img")).put("img_version", 1)
                .put("id", r.getInt("id")).put("title", r.getString("titolo")).put("mode", "ricetta");
    }

    private JSONObject caroselloRicettario() throws JSONException {
        JSONObject c = seed.getJSONObject("caroselloricettario");
        JSONArray recipes = new JSONArray();
        for (int id : interi(c.getJSONArray("ricette")))
            recipes.put(carousel(ricetta(id)));
        return new JSONObject().put("title", c.getString("title")).put("recipes", recipes);
    }

    private JSONObject categoria(int id) {
        return id == 0 ? null : trova("categorie", "idcategoria", id);
    }

    /** In the category or in one of its subcategories. */
    private boolean inCategoria(JSONObject r, int idcategoria) {
        JSONObject cat = categoria(r.optInt("idcategoria"));
        return cat != null && (cat.optInt("idcategoria") == idcategoria || cat.optInt("parent") == idcategoria);
    }

    /** Top categories (parent null) or the subcategories of parent. */
    private JSONArray categorie(Integer parent) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : oggetti(seed.getJSONArray("categorie"))) {
            if (parent == null ? !c.isNull("parent") : c.optInt("parent") != parent)
                continue;
            int id = c.getInt("idcategoria");
            boolean hasSubcat = false;
            for (JSONObject s : oggetti(seed.getJSONArray("categorie")))
                hasSubcat |= s.optInt("parent") == id;
            JSONObject riga = new JSONObject().put("idcategoria", id).put("img", c.getString("img"))
                    .put("nome", c.getString("nome")).put("totricette", ricetteCategoria(id).length()).put("img_version", 1);
            if (parent == null)
                riga.put("hasSubcat", hasSubcat);
            a.put(riga);
        }
        return a;
    }

    private JSONArray ricetteCategoria(int idcategoria) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : pubblicate())
            if (inCategoria(r, idcategoria))
                l.add(r);
        return schede(l, "id", "img", "nome", "stelle_media", "stelle_tot", "img_version");
    }

    private JSONArray tag() throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject t : oggetti(seed.getJSONArray("tag"))) {
            int id = t.getInt("idtag");
            a.put(new JSONObject().put("idtag", id).put("img", t.getString("img")).put("nome", t.getString("nome"))
                    .put("totricette", ricetteTag(id).length()).put("img_version", 1));
        }
        return a;
    }

    private JSONArray ricetteTag(int idtag) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : pubblicate())
            if (interi(r.optJSONArray("tags")).contains(idtag))
                l.add(r);
        return schede(l, "idricetta", "img", "nome", "stelle_media", "stelle_tot", "img_version");
    }

    /** The twelve months, starting from the current one. */
    private JSONArray stagioni() throws JSONException {
        List<JSONObject> mesi = oggetti(seed.getJSONArray("stagioni"));
        int corrente = Calendar.getInstance().get(Calendar.MONTH);
        JSONArray a = new JSONArray();
        for (int i = 0; i < mesi.size(); i++) {
            JSONObject m = mesi.get((corrente + i) % mesi.size());
            a.put(new JSONObject().put("idstagione", m.getInt("idstagione")).put("nome", m.getString("nome")));
        }
        return a;
    }

    /** Fruit (tipo 1) or vegetables (tipo 2) in season in the given month. */
    private JSONArray ingredientiStagione(int idstagione, int tipo) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject i : oggetti(seed.getJSONArray("ingredienti"))) {
            Set<Integer> mesi = interi(i.optJSONArray("stagioni"));
            if (i.optInt("tipo") != tipo || !mesi.contains(idstagione))
                continue;
            StringBuilder nomi = new StringBuilder();
            for (JSONObject m : oggetti(seed.getJSONArray("stagioni")))
                if (mesi.contains(m.getInt("idstagione")))
                    nomi.append(nomi.length() > 0 ? ", " : "").append(m.getString("nome"));
            a.put(new JSONObject().put("idingrediente", i.getInt("idingrediente")).put("nome", i.getString("nome"))
                    .put("nomistagioni", nomi.toString()).put("thumb", i.optString("thumb")));
        }
        return a;
    }

    private static Set<Integer> idIngredienti(JSONObject r) {
        Set<Integer> ids = new HashSet<>();
        for (JSONObject i : oggetti(r.optJSONArray("ingredienti")))
            ids.add(i.optInt("idingrediente"));
        return ids;
    }

    private JSONArray ricetteIngrediente(int idingrediente) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : pubblicate())
            if (idIngredienti(r).contains(idingrediente))
                l.add(r);
        return schede(l, "id", "titolo", "stelle_media", "stelle_tot", "img", "img_version");
    }

    /** The region list carries the region id under "idtag". */
    private JSONArray regioni() throws JSONException {
        List<JSONObject> regioni = oggetti(seed.getJSONArray("regioni"));
        regioni.sort(Comparator.comparing(r -> r.optString("nome")));
        JSONArray a = new JSONArray();
        for (JSONObject r : regioni)
            a.put(new JSONObject().put("idtag", r.getInt("idregione")).put("nome", r.getString("nome"))
                    .put("totricette", ricetteRegione(r.getInt("idregione")).length()).put("prettyurl", r.getString("prettyurl")));
        return a;
    }

    private JSONArray ricetteRegione(int idregione) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : pubblicate())
            if (r.optInt("idregione") == idregione)
                l.add(r);
        return schede(l, "id", "nome", "img", "stelle_media", "stelle_tot", "img_version");
    }

    // ---- ricerca ----

    private static final String[] CAMPI_RICERCA = {"id", "nome", "img", "img_version", "autore", "thumb_autore",
            "thumb_autore_version", "stelle_media", "stelle_tot"};

    /** The text (lower case) is in the title or in an ingredient's name. */
    private static boolean contiene(JSONObject r, String testo) {
        if (r.optString("titolo").toLowerCase(Locale.ITALY).contains(testo))
            return true;
        for (JSONObject i : oggetti(r.optJSONArray("ingredienti")))
            if (i.optInt("idingrediente") != -1 && i.optString("nome").toLowerCase(Locale.ITALY).contains(testo))
                return true;
        return false;
    }

    private JSONArray cerca(JSONObject val) throws JSONException {
        String s = val.optString("s").trim().toLowerCase(Locale.ITALY);
        if (s.length() < 3)
            throw new Errore("Scrivi almeno 3 caratteri");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : pubblicate())
            if (contiene(r, s))
                l.add(r);
        return schede(l, CAMPI_RICERCA);
    }

    /** Every criterion sent must hold: text, category, all the tags, all the ingredients, staff author. */
    private JSONArray cercaAvanzata(JSONObject val) throws JSONException {
        String testo = val.optString("testo").trim().toLowerCase(Locale.ITALY);
        int idcategoria = val.optInt("idcategoria", 0);
        Set<Integer> tags = interi(val.optJSONArray("idtag"));
        Set<Integer> ingredienti = interi(val.optJSONArray("idingredienti"));
        boolean staff = "1".equals(val.optString("autorestaff"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : pubblicate()) {
            if ((testo.isEmpty() || contiene(r, testo))
                    && (idcategoria == 0 || inCategoria(r, idcategoria))
                    && interi(r.optJSONArray("tags")).containsAll(tags)
                    && idIngredienti(r).containsAll(ingredienti)
                    && (!staff || r.isNull("autore")))
                l.add(r);
        }
        return schede(l, CAMPI_RICERCA);
    }

    /** Picker lists: "1" ingredients, "2" categories, "3" tags. */
    private JSONArray datiRicercaAvanzata(String modo) throws JSONException {
        JSONArray a = new JSONArray();
        if ("1".equals(modo)) {
            List<JSONObject> ingredienti = oggetti(seed.getJSONArray("ingredienti"));
            ingredienti.sort(Comparator.comparing(i -> i.optString("nome")));
            for (JSONObject i : ingredienti)
                a.put(new JSONObject().put("id", i.getInt("idingrediente")).put("nome", i.getString("nome")));
        } else if ("2".equals(modo)) {
            for (JSONObject c : oggetti(seed.getJSONArray("categorie")))
                a.put(new JSONObject().put("id", c.getInt("idcategoria")).put("nome", c.getString("nome")).put("img", c.getString("img")));
        } else if ("3".equals(modo)) {
            for (JSONObject t : oggetti(seed.getJSONArray("tag")))
                a.put(new JSONObject().put("id", t.getInt("idtag")).put("nome", t.getString("nome")).put("img", t.getString("img")));
        } else {
            throw new Errore("Elenco sconosciuto");
        }
        return a;
    }

    // ---- ricetta ----

    private JSONObject ricettaCompleta(JSONObject r) throws JSONException {
        JSONObject d = scheda(r, "id", "titolo", "img", "img_version", "stelle_media", "stelle_tot");
        JSONObject autore = r.optJSONObject("autore");
        d.put("tempo", r.optString("tempo")).put("quantita", r.optString("quantita"))
                .put("difficolta", r.optInt("difficolta", 2))
                .put("conservazione", r.isNull("conservazione") ? JSONObject.NULL : r.getString("conservazione"))
                .put("autore", autore == null ? JSONObject.NULL : new JSONObject().put("nickname", autore.getString("nickname"))
                        .put("avatar", autore.getString("avatar")).put("avatar_version", 1))
                .put("is_bozza", r.optBoolean("is_bozza"))
                .put("passopasso", r.has("passopasso"))
                .put("shareURL", seed.getString("sito") + "ricetta/" + r.getInt("id"))
                .put("ingredienti", r.getJSONArray("ingredienti"))
                .put("procedimento", r.getJSONArray("procedimento"));
        // A subcategory comes with its parent chip (opens the subcategories); a top category with
        // none comes as the list chip alone (opens its recipes).
        JSONObject cat = categoria(r.optInt("idcategoria"));
        if (cat != null) {
            d.put("sottocategoria", new JSONObject().put("idcategoria", cat.getInt("idcategoria")).put("nome", cat.getString("nome")));
            if (!cat.isNull("parent")) {
                JSONObject parent = categoria(cat.getInt("parent"));
                d.put("categoria", new JSONObject().put("idcategoria", parent.getInt("idcategoria")).put("nome", parent.getString("nome")));
            }
        }
        JSONArray tags = new JSONArray();
        for (int idtag : interi(r.optJSONArray("tags")))
            tags.put(new JSONObject().put("idtag", idtag).put("nome", trova("tag", "idtag", idtag).getString("nome")));
        JSONArray amazon = new JSONArray();
        for (String codice : stringhe(r.optJSONArray("amazon")))
            amazon.put(prodotto(codice));
        JSONArray articoli = new JSONArray();
        for (int ida : interi(r.optJSONArray("articoli")))
            articoli.put(rigaArticolo(trova("articoli", "idarticolo", ida), "idarticolo", "titolo", "img", "img_version"));
        JSONArray correlate = new JSONArray();
        for (int idr : interi(r.optJSONArray("correlate")))
            correlate.put(carousel(ricetta(idr)));
        return d.put("tags", tags).put("amazonItems", amazon).put("articoliCollegati", articoli).put("ricette_correlate", correlate);
    }

    private JSONObject prodotto(String codice) {
        JSONObject p = trova("amazon", "codice", codice);
        if (p == null)
            throw new Errore("Prodotto non trovato");
        return p;
    }

    /** A recipe without step-by-step has no steps. */
    private JSONObject passopasso(JSONObject r) throws JSONException {
        JSONArray passi = r.has("passopasso") ? r.getJSONArray("passopasso") : new JSONArray();
        return new JSONObject().put("time_indeterminate", "Fino a cottura").put("passi", passi);
    }

    private void preferito(String id, int delta) {
        preferiti.merge(ricetta(Integer.parseInt(id)).optInt("id"), delta, Integer::sum);
    }

    private void addRate(JSONObject val) throws JSONException {
        Utente u = utente(val);
        int idricetta = ricetta(val.getInt("idricetta")).getInt("id");
        int rate = val.getInt("rate");
        if (rate < 1 || rate > 5)
            throw new Errore("Il voto va da 1 a 5");
        u.rates.put(idricetta, rate);
        u.dateRates.put(idricetta, adesso());
    }

    private String nota(JSONObject val) throws JSONException {
        String nota = utente(val).note.get(val.getInt("idricetta"));
        return nota == null ? "" : nota;
    }

    private void setNota(JSONObject val) throws JSONException {
        Utente u = utente(val);
        int idricetta = ricetta(val.getInt("idricetta")).getInt("id");
        String testo = val.optString("testo").trim();
        if (testo.isEmpty())
            u.note.remove(idricetta);
        else
            u.note.put(idricetta, testo);
    }

    private void segnala(String t, JSONObject val) throws JSONException {
        segnalazioni.add(new JSONObject(val.toString()).put("t", t).put("data", adesso()));
    }

    // ---- commenti ----

    private JSONObject commento(JSONObject c) throws JSONException {
        JSONObject autore = ricette.containsKey(c.getInt("idricetta")) ? ricette.get(c.getInt("idricetta")).optJSONObject("autore") : null;
        return new JSONObject().put("idcommento", c.getInt("idcommento")).put("usercrypt", c.getString("usercrypt"))
                .put("data", c.getString("data")).put("displayname", c.getString("displayname")).put("testo", c.getString("testo"))
                .put("is_admin", c.optBoolean("is_admin"))
                .put("is_author", autore != null && autore.optString("usercrypt").equals(c.getString("usercrypt")))
                .put("avatar", c.getString("avatar"))
                .put("thumb", c.get("foto")).put("thumb_version", 1)
                .put("foto", c.get("foto")).put("foto_version", 1);
    }

    /** A comment with its recipe, as the latest-comments and profile lists want it. */
    private JSONObject commentoConRicetta(JSONObject c) throws JSONException {
        JSONObject cm = commento(c);
        JSONObject r = ricette.get(c.getInt("idricetta"));
        return new JSONObject().put("idricetta", c.getInt("idricetta")).put("idcommento", cm.get("idcommento"))
                .put("usercrypt", cm.get("usercrypt")).put("data", cm.get("data"))
                .put("titolo_ricetta", r.getString("titolo")).put("displayname", cm.get("displayname")).put("testo", cm.get("testo"))
                .put("is_admin", cm.get("is_admin")).put("is_author", cm.get("is_author"))
                .put("thumb_ricetta", r.getString("img")).put("thumb_ricetta_version", 1).put("avatar", cm.get("avatar"))
                .put("thumb_commento", cm.get("thumb")).put("thumb_commento_version", 1)
                .put("foto_commento", cm.get("foto")).put("foto_commento_version", 1);
    }

    /** Comments newest first, those of recipes still in the archive. */
    private List<JSONObject> commentiRecenti() {
        List<JSONObject> l = new ArrayList<>();
        for (int i = commenti.size() - 1; i >= 0; i--)
            if (ricette.containsKey(commenti.get(i).optInt("idricetta")))
                l.add(commenti.get(i));
        return l;
    }

    /** One page of a recipe's comments, newest first, older than val.lastId when given. */
    private JSONObject commenti2(JSONObject r, JSONObject val) throws JSONException {
        int lastId = val.optInt("lastId", Integer.MAX_VALUE);
        JSONArray pagina = new JSONArray();
        for (JSONObject c : commentiRecenti())
            if (pagina.length() < DIMENSIONE_PAGINA && c.getInt("idricetta") == r.getInt("id") && c.getInt("idcommento") < lastId)
                pagina.put(commento(c));
        return new JSONObject().put("stato", r.optBoolean("commenti_aperti", true)).put("commenti", pagina)
                .put("dimensione_pagina", DIMENSIONE_PAGINA).put("isFirstCall", !val.has("lastId"));
    }

    private JSONObject commenta(JSONObject val) throws JSONException {
        Utente u = utente(val);
        JSONObject r = ricetta(val.getInt("idricetta"));
        if (!r.optBoolean("commenti_aperti", true))
            throw new Errore("I commenti di questa ricetta sono chiusi");
        String testo = val.optString("testo").trim();
        if (testo.isEmpty() && !val.has("foto"))
            throw new Errore("Scrivi un commento");
        int id = ++ultimoIdCommento;
        Object foto = JSONObject.NULL;
        if (val.has("foto")) {
            foto = "img/commento_" + id + ".jpg";
            immagini.put((String) foto, Base64.getMimeDecoder().decode(val.getString("foto")));
        }
        JSONObject c = new JSONObject().put("idcommento", id).put("idricetta", r.getInt("id"))
                .put("usercrypt", u.usercrypt).put("displayname", u.displayname).put("avatar", "img/avatar_utente.png")
                .put("is_admin", false).put("data", adesso()).put("testo", testo).put("foto", foto);
        commenti.add(c);
        return commento(c);
    }

    private void cancellaCommento(Utente u, int idcommento) {
        if (!commenti.removeIf(c -> c.optInt("idcommento") == idcommento && u.usercrypt.equals(c.optString("usercrypt"))))
            throw new Errore("Commento non trovato");
    }

    private JSONArray cercaCommenti(String idricetta, JSONObject val) throws JSONException {
        String s = val.optString("s").trim().toLowerCase(Locale.ITALY);
        boolean staff = "1".equals(val.optString("flag_staff"));
        JSONArray a = new JSONArray();
        for (JSONObject c : commentiRecenti())
            if ((idricetta == null || c.optString("idricetta").equals(idricetta))
                    && c.optString("testo").toLowerCase(Locale.ITALY).contains(s)
                    && (!staff || c.optBoolean("is_admin")))
                a.put(commento(c));
        return a;
    }

    private JSONArray ultimiCommenti() throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : commentiRecenti())
            if (a.length() < 20 && !ricette.get(c.getInt("idricetta")).optBoolean("is_bozza"))
                a.put(commentoConRicetta(c));
        return a;
    }

    private JSONArray ultimeFoto() throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : commentiRecenti()) {
            if (c.isNull("foto") || ricette.get(c.getInt("idricetta")).optBoolean("is_bozza"))
                continue;
            a.put(new JSONObject().put("img_thumb", c.getString("foto")).put("img_thumb_version", 1)
                    .put("usercrypt", c.getString("usercrypt")).put("idricetta", c.getInt("idricetta"))
                    .put("idcommento", c.getInt("idcommento"))
                    .put("img_display", c.getString("foto")).put("img_display_version", 1)
                    .put("ricetta_titolo", ricette.get(c.getInt("idricetta")).getString("titolo"))
                    .put("utente_nome", c.getString("displayname")).put("utente_avatar", c.getString("avatar")));
        }
        return a;
    }

    // ---- liste, news, articoli, gare ----

    private JSONArray ultimeRicette() throws JSONException {
        List<JSONObject> l = pubblicate();
        l.sort(Comparator.comparing((JSONObject r) -> r.optString("data")).reversed());
        return schede(l, "id", "img", "img_version", "nome", "nome_categoria", "data", "autore", "thumb_autore", "thumb_autore_version");
    }

    private List<JSONObject> perData(String chiave) {
        List<JSONObject> l = oggetti(seed.optJSONArray(chiave));
        l.sort(Comparator.comparing((JSONObject o) -> o.optString("data")).reversed());
        return l;
    }

    private JSONArray elencoNews() throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject n : perData("news")) {
            String[] data = n.getString("data").split("-");
            a.put(new JSONObject().put("idnews", n.getInt("idnews")).put("titolo", n.getString("titolo"))
                    .put("data_mese3", MESI3[Integer.parseInt(data[1]) - 1]).put("data_anno", data[0]).put("data_giorno", data[2]));
        }
        return a;
    }

    private JSONObject news(int idnews) throws JSONException {
        JSONObject n = trova("news", "idnews", idnews);
        if (n == null)
            throw new Errore("Notizia non trovata");
        JSONArray ricette = new JSONArray();
        for (int id : interi(n.optJSONArray("ricette")))
            ricette.put(scheda(ricetta(id), "id", "nome", "nome_categoria", "img", "img_version"));
        return new JSONObject().put("titolo", n.getString("titolo")).put("data_news", giorno(n.getString("data")))
                .put("testo", n.getString("testo")).put("ricette", ricette);
    }

    private static JSONObject rigaArticolo(JSONObject a, String... campi) throws JSONException {
        JSONObject tutti = new JSONObject().put("idarticolo", a.getInt("idarticolo")).put("titolo", a.getString("titolo"))
                .put("data_format", giorno(a.getString("data"))).put("img", a.getString("img")).put("img_version", 1);
        JSONObject riga = new JSONObject();
        for (String campo : campi)
            riga.put(campo, tutti.get(campo));
        return riga;
    }

    /** The articles home page (Articoli1Fragment): article categories and the latest articles. */
    private JSONObject articoliHome() throws JSONException {
        JSONArray categorie = new JSONArray();
        for (JSONObject c : oggetti(seed.getJSONArray("categorieArticoli")))
            categorie.put(new JSONObject().put("idcategoria", c.getInt("idcategoria")).put("nome", c.getString("nome"))
                    .put("img", c.getString("img")).put("img_version", 1)
                    .put("totarticoli", elencoArticoli(c.getInt("idcategoria")).length()));
        JSONArray articoli = new JSONArray();
        for (JSONObject a : perData("articoli"))
            if (articoli.length() < 10)
                articoli.put(rigaArticolo(a, "idarticolo", "titolo", "data_format", "img", "img_version"));
        return new JSONObject().put("categorie", categorie).put("articoli", articoli);
    }

    private JSONArray elencoArticoli(int idcategoria) throws JSONException {
        JSONArray l = new JSONArray();
        for (JSONObject a : perData("articoli"))
            if (a.getInt("idcategoria") == idcategoria)
                l.put(rigaArticolo(a, "idarticolo", "titolo", "data_format", "img", "img_version"));
        return l;
    }

    private JSONObject articolo(int idarticolo) throws JSONException {
        JSONObject a = trova("articoli", "idarticolo", idarticolo);
        if (a == null)
            throw new Errore("Articolo non trovato");
        JSONArray ricette = new JSONArray();
        for (int id : interi(a.optJSONArray("ricette")))
            ricette.put(scheda(ricetta(id), "id", "titolo", "img", "img_version"));
        JSONArray amazon = new JSONArray();
        for (String codice : stringhe(a.optJSONArray("amazon")))
            amazon.put(prodotto(codice));
        return new JSONObject().put("testoHtml", a.getString("testoHtml")).put("ricette", ricette).put("amazon", amazon);
    }

    /** A contest of the seed, as it is kept. */
    JSONObject contest(int idcontest) {
        return trova("contest", "idcontest", idcontest);
    }

    private JSONObject getContest() throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray passate = new JSONArray();
        List<JSONObject> contest = oggetti(seed.getJSONArray("contest"));
        for (JSONObject c : contest) {
            // the newest contest (the seed's last) is the current one, also once it has ended
            if (c == contest.get(contest.size() - 1))
                data.put("attuale", c);
            else if (c.optInt("is_ended") == 1)
                passate.put(new JSONObject().put("idcontest", c.getInt("idcontest")).put("nome", c.getString("nome"))
                        .put("end_formatted", c.getString("end_formatted")));
        }
        return data.put("passate", passate);
    }

    /** The contest's recipes, sent drafts included, most voted first. */
    private JSONObject ricetteContest(int idcontest) throws JSONException {
        JSONObject contest = trova("contest", "idcontest", idcontest);
        if (contest == null)
            throw new Errore("Gara non trovata");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : ricette.values())
            if (r.optInt("idcontest") == idcontest)
                l.add(r);
        l.sort(Comparator.comparing((JSONObject r) -> stelle(r)[1]).reversed());
        return new JSONObject().put("contest", new JSONObject().put("is_ended", contest.getInt("is_ended")))
                .put("recipes", schede(l, "id", "nome", "autore", "totvoti", "img", "img_version", "thumb_autore", "thumb_autore_version"));
    }

    private JSONObject contestInEvidenza() throws JSONException {
        for (JSONObject c : oggetti(seed.getJSONArray("contest")))
            if (c.optInt("invio_aperto") == 1)
                return new JSONObject().put("idcontest", c.getInt("idcontest")).put("nome", c.getString("nome"));
        return null;
    }

    /** A sent recipe is kept as a draft, found again by the sender's email and by its contest. */
    private void inviaRicetta(JSONObject val) throws JSONException {
        String titolo = val.optString("titolo").trim();
        if (titolo.isEmpty())
            throw new Errore("Manca il titolo della ricetta");
        int id = ++ultimoIdRicetta;
        String img = "img/ricetta_" + id + ".png";
        if (val.has("foto")) {
            img = "img/ricetta_" + id + ".jpg";
            immagini.put(img, Base64.getMimeDecoder().decode(val.getString("foto")));
        }
        JSONArray ingredienti = new JSONArray();
        for (String nome : val.optString("ingredienti").split(";"))
            if (!nome.trim().isEmpty())
                ingredienti.put(new JSONObject().put("idingrediente", 0).put("qta", "").put("nome", nome.trim()));
        JSONArray procedimento = new JSONArray();
        for (String passo : val.optString("procedimento").split("\n"))
            if (!passo.trim().isEmpty())
                procedimento.put(passo.trim());
        String nickname = (val.optString("nome") + " " + val.optString("cognome")).trim();
        JSONObject r = new JSONObject().put("id", id).put("titolo", titolo).put("img", img)
                .put("data", new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY).format(new Date()))
                .put("is_bozza", true).put("email", val.optString("email"))
                .put("autore", new JSONObject().put("nickname", nickname.isEmpty() ? "Anonimo" : nickname)
                        .put("avatar", "img/avatar_utente.png"))
                .put("conservazione", JSONObject.NULL)
                .put("ingredienti", ingredienti).put("procedimento", procedimento);
        if (val.has("idcontest"))
            r.put("idcontest", Integer.parseInt(val.getString("idcontest")));
        ricette.put(id, r);
    }

    private JSONObject preferite2(JSONArray ids) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int id : interi(ids))
            if (ricette.containsKey(id))
                l.add(ricette.get(id));
        JSONArray categorie = new JSONArray();
        for (JSONObject c : oggetti(seed.getJSONArray("categorie")))
            categorie.put(new JSONObject().put("idcategoria", c.getInt("idcategoria")).put("nome", c.getString("nome")));
        return new JSONObject().put("ricette", schede(l, "id", "titolo", "nome_categoria", "img", "img_version", "idcategoria", "idcategoria_parent"))
                .put("categorie", categorie);
    }

    private JSONArray elencoRicette(JSONArray ids) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int id : interi(ids))
            if (ricette.containsKey(id))
                l.add(ricette.get(id));
        return schede(l, "id", "titolo", "img", "img_version");
    }

    // ---- profilo ----

    private JSONArray tuoiCommenti(Utente u) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : commentiRecenti())
            if (u.usercrypt.equals(c.getString("usercrypt")))
                a.put(commentoConRicetta(c));
        return a;
    }

    private JSONArray tuoiRates(Utente u) throws JSONException {
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Integer> e : u.rates.entrySet())
            if (ricette.containsKey(e.getKey()))
                a.put(scheda(ricette.get(e.getKey()), "id", "titolo", "img", "img_version")
                        .put("data_rate", u.dateRates.get(e.getKey())).put("rate", e.getValue()));
        return a;
    }

    private JSONArray tueNote(Utente u) throws JSONException {
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, String> e : u.note.entrySet())
            if (ricette.containsKey(e.getKey()))
                a.put(scheda(ricette.get(e.getKey()), "id", "titolo", "img", "img_version").put("testo", e.getValue()));
        return a;
    }

    private JSONArray tueRicette(Utente u) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : ricette.values())
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(r.optString("email")))
                l.add(r);
        return schede(l, "id", "titolo", "data_ricetta", "img", "img_version");
    }

    private JSONObject backupPreferiti(Utente u, String preferiti) throws JSONException {
        int count = new JSONArray(preferiti).length();
        u.preferiti = preferiti;
        u.preferitiTime = adesso();
        return new JSONObject().put("preferitibackup_count", count).put("preferitibackup_time", u.preferitiTime);
    }

    private JSONArray ripristinaPreferiti(Utente u) throws JSONException {
        if (u.preferiti == null)
            throw new Errore("Non hai ancora salvato i preferiti");
        return new JSONArray(u.preferiti);
    }

    // ---- utilità ----

    private JSONObject trova(String elenco, String chiave, Object valore) {
        for (JSONObject o : oggetti(seed.optJSONArray(elenco)))
            if (String.valueOf(valore).equals(o.optString(chiave)))
                return o;
        return null;
    }

    private static List<JSONObject> oggetti(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++)
            l.add(a.optJSONObject(i));
        return l;
    }

    private static Set<Integer> interi(JSONArray a) {
        Set<Integer> s = new LinkedHashSet<>();
        for (int i = 0; a != null && i < a.length(); i++)
            s.add(a.optInt(i));
        return s;
    }

    private static List<String> stringhe(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++)
            l.add(a.optString(i));
        return l;
    }

    /** "2024-05-12" → "12/05/2024". */
    private static String giorno(String iso) {
        String[] p = iso.split("-");
        return p[2] + "/" + p[1] + "/" + p[0];
    }

    private static String adesso() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ITALY).format(new Date());
    }

    private static String md5(String testo) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(testo.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
