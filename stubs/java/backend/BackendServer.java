// Stand-in for the app's backend (HelperBimby.callAPI POSTs JSON {t, id, val, ver, vercode, os} to
// <base>get.php | set.php | social.php | ads.php), which can't be had: a small HTTP server on 127.0.0.1
// that answers {"esito":true,"data":...} or {"esito":false,"msg":...} from Archivio (seed.json plus
// what the app sends), and serves the images it hands out: the photos users sent, a plain
// solid-colour PNG for any other /img/<name>.png. The app is pointed at it with the system property
// bimbyapp.server = getBaseUrl().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    private static final int[] COLORI = {0xE57373, 0xFFB74D, 0xFFF176, 0xAED581, 0x4DB6AC, 0x64B5F6, 0xBA68C8, 0xA1887F};

    private final HttpServer server;
    private final Archivio archivio = new Archivio();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer backend = new BackendServer(http);
            http.createContext("/", backend::gestisci);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** E.g. "http://127.0.0.1:8080/", the value for the bimbyapp.server property. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** What the app sent to set/logevent, oldest first. */
    public List<JSONObject> eventi() {
        synchronized (archivio) {
            return new ArrayList<>(archivio.eventi);
        }
    }

    /** How many ads/trackimpression calls the app made for one house ad id. */
    public int impressioni(int idads) {
        synchronized (archivio) {
            return archivio.impressioni.getOrDefault(idads, 0);
        }
    }

    /** Times set/preferitoadd (+1) and set/preferitoremove (-1) reached one recipe, summed. */
    public int preferiti(int idricetta) {
        synchronized (archivio) {
            return archivio.preferiti.getOrDefault(idricetta, 0);
        }
    }

    /** Sets a flag of a contest of the seed (is_started, is_ended, invio_aperto), as the site's editors would. */
    public void contest(int idcontest, String flag, int valore) {
        synchronized (archivio) {
            try {
                archivio.contest(idcontest).put(flag, valore);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend in ascolto su " + backend.getBaseUrl());
    }

    private void gestisci(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] foto;
                synchronized (archivio) {
                    foto = archivio.immagini.get(path.substring(1));
                }
                if (foto != null)
                    invia(ex, 200, "image/jpeg", foto);
                else if (path.endsWith(".png"))
                    invia(ex, 200, "image/png", png(COLORI[Math.floorMod(path.hashCode(), COLORI.length)]));
                else
                    invia(ex, 404, "text/plain", "Immagine non trovata".getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/(get|set|social|ads)\\.php") && "POST".equals(ex.getRequestMethod())) {
                String service = path.substring(1, path.length() - ".php".length());
                JSONObject risposta = rispondi(service, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                invia(ex, 200, "application/json; charset=utf-8", risposta.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                invia(ex, 404, "text/plain", "Pagina non trovata".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject rispondi(String service, String corpo) {
        try {
            JSONObject richiesta = new JSONObject(corpo);
            JSONObject val = richiesta.optJSONObject("val");
            JSONObject risposta;
            synchronized (archivio) {
                risposta = archivio.rispondi(service, richiesta.optString("t"), richiesta.optString("id", null),
                        val != null ? val : new JSONObject());
            }
            return (JSONObject) assoluto(risposta);
        } catch (Archivio.Errore e) {
            return errore(e.getMessage());
        } catch (JSONException | RuntimeException e) {
            return errore("Richiesta non valida: " + e.getMessage());
        }
    }

    private static JSONObject errore(String msg) {
        try {
            return new JSONObject().put("esito", false).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the answer in which every image path of the seed ("img/...") is a full URL. */
    private Object assoluto(Object valore) throws JSONException {
        if (valore instanceof JSONObject) {
            JSONObject o = (JSONObject) valore, copia = new JSONObject();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String nome = k.next();
                copia.put(nome, assoluto(o.get(nome)));
            }
            return copia;
        }
        if (valore instanceof JSONArray) {
            JSONArray a = (JSONArray) valore, copia = new JSONArray();
            for (int i = 0; i < a.length(); i++)
                copia.put(assoluto(a.get(i)));
            return copia;
        }
        if (valore instanceof String && ((String) valore).startsWith("img/"))
            return getBaseUrl() + valore;
        return valore;
    }

    private static void invia(HttpExchange ex, int codice, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codice, corpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(corpo);
        }
    }

    /** A 160x100 PNG of one colour (8-bit RGB, no filter). */
    private static byte[] png(int rgb) throws IOException {
        int larghezza = 160, altezza = 100;
        ByteArrayOutputStream pixel = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(pixel)) {
            for (int y = 0; y < altezza; y++) {
                zip.write(0);
                for (int x = 0; x < larghezza; x++) {
                    zip.write(rgb >> 16);
                    zip.write(rgb >> 8);
                    zip.write(rgb);
                }
            }
        }
        ByteArrayOutputStream intestazione = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(intestazione);
        ihdr.writeInt(larghezza);
        ihdr.writeInt(altezza);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        blocco(out, "IHDR", intestazione.toByteArray());
        blocco(out, "IDAT", pixel.toByteArray());
        blocco(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void blocco(DataOutputStream out, String tipo, byte[] dati) throws IOException {
        byte[] nome = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(nome);
        crc.update(dati);
        out.writeInt(dati.length);
        out.write(nome);
        out.write(dati);
        out.writeInt((int) crc.getValue());
    }
}
