/*
 * Stand-in for the remote servers the app talks to (backend.example, stats.example, the six song
 * sources, the three lyrics sites, www.last.fm, google.com, translate.google.com, grooveshark.com,
 * images and audio). One HTTP proxy on a free loopback port; every answer is computed from
 * /catalogue.json (stubs/data) in the shape the app's parsers read. Test sources only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    static final String HTML = "text/html; charset=utf-8", JSON = "application/json; charset=utf-8";

    /** One answer: status, Content-Type, body. */
    record Res(int code, String type, byte[] body) {}

    /** One song as listed by one source (src = gs, ge, pp, dd, so, mj). */
    record Listing(String src, String id, JSONObject song, int kbps, boolean fail, String verified) {
        String title() { return song.optString("title"); }
        String artist() { return song.optString("artist"); }
        int length() { return song.optInt("length"); }
        String mb() { return String.format(Locale.ROOT, "%.1f", song.optDouble("mb")); }
        String mmss() { return length() / 60 + ":" + String.format(Locale.ROOT, "%02d", length() % 60); }
        String key() { return Integer.toHexString((id + title()).hashCode()); }
    }

    private final JSONObject sources, artists;
    private final JSONArray genres, songs;
    private final String images, media;
    private final List<Listing> listings = new ArrayList<>();
    private final Set<String> vocabulary = new TreeSet<>();
    private final List<String> log = new ArrayList<>();
    private final Set<String> down = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> slow = new ConcurrentHashMap<>();
    private final List<JSONObject> blacklist = new CopyOnWriteArrayList<>();
    private volatile int coreVersion, genresVersion;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer() throws IOException, JSONException {
        JSONObject cat;
        try (InputStream in = StandInServer.class.getResourceAsStream("/catalogue.json")) {
            if (in == null) throw new IOException("/catalogue.json not on the class path");
            cat = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject settings = cat.getJSONObject("settings");
        coreVersion = settings.getInt("core_version");
        genresVersion = settings.getInt("genres_version");
        images = settings.getString("images");
        media = settings.getString("media");
        sources = cat.getJSONObject("sources");
        genres = cat.getJSONArray("genres");
        artists = cat.getJSONObject("artists");
        songs = cat.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            JSONObject s = songs.getJSONObject(i), on = s.getJSONObject("on");
            vocabulary.addAll(words(s.getString("title") + " " + s.getString("artist")));
            for (String src : new String[] {"gs", "ge", "pp", "dd", "so", "mj"}) {
                if (!on.has(src)) continue;
                JSONObject o = on.optJSONObject(src);
                if (o == null) o = new JSONObject().put("id", on.getString(src));
                listings.add(new Listing(src, o.getString("id"), s, o.optInt("kbps", s.getInt("kbps")),
                        o.optBoolean("fail"), o.optString("verified", "1")));
            }
        }
        for (String name : names(artists)) {
            vocabulary.addAll(words(name));
            JSONArray top = artists.getJSONObject(name).getJSONArray("top");
            for (int i = 0; i < top.length(); i++) vocabulary.addAll(words(top.getString(i)));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 50);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    // ---------------------------------------------------------------- public API

    /** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(s.port()));
            System.clearProperty("http.nonProxyHosts");
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("catalogue.json", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** Closes the port; the proxy setting stays, so later requests find no connection. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void setCoreVersion(int v) { coreVersion = v; }

    public void setGenresVersion(int v) { genresVersion = v; }

    /** Adds a blacklist entry; sourceKey is a source key or a catalogue code (gs, ge, pp, dd, so, mj). */
    public void blacklist(String sourceKey, int version) {
        JSONObject s = sources.optJSONObject(sourceKey);
        try {
            blacklist.add(new JSONObject().put("version", version).put("code", s != null ? s.getString("key") : sourceKey));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Every later answer from that host comes that many milliseconds late. */
    public void setSlow(String host, int millis) { slow.put(host.toLowerCase(Locale.ROOT), millis); }

    /** While down, every request to that host answers 503. */
    public void setDown(String host, boolean isDown) {
        if (isDown) down.add(host.toLowerCase(Locale.ROOT)); else down.remove(host.toLowerCase(Locale.ROOT));
    }

    /** Every request received, as "METHOD absoluteURL" (POST: plus " " and the raw body). */
    public List<String> requests() {
        synchronized (log) { return new ArrayList<>(log); }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            String host = u.getHost() != null ? u.getHost() : hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            host = host.toLowerCase(Locale.ROOT);
            String method = ex.getRequestMethod(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (log) {
                log.add(method + " " + (u.isAbsolute() ? u.toString() : "http://" + hostHeader + u)
                        + (method.equals("POST") ? " " + body : ""));
            }
            Res r;
            try {
                Thread.sleep(slow.getOrDefault(host, 0));
                r = down.contains(host) ? new Res(503, HTML, bytes(page("Service Unavailable", "<h1>503</h1>")))
                        : route(host, u.getPath() == null ? "/" : u.getPath(), u.getRawQuery(), body);
            } catch (RuntimeException | JSONException | InterruptedException e) {
                r = new Res(500, HTML, bytes(page("Error", "<pre>" + esc(e) + "</pre>")));
            }
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            ex.getResponseBody().write(r.body);
        } finally {
            ex.close();
        }
    }

    private Res route(String host, String path, String query, String body) throws JSONException {
        if (host.equals(images)) return image(path);
        if (host.equals(media)) {
            String[] p = path.split("/");
            return p.length == 3 && p[2].endsWith(".mp3") ? audio(p[1], p[2].substring(0, p[2].length() - 4)) : NOT_FOUND;
        }
        switch (host) {
            case "backend.example":
                if (path.equals("/blacklist.php")) return json(new JSONObject().put("core_version", coreVersion)
                        .put("genres_version", genresVersion).put("content", new JSONArray(blacklist)));
                break;
            case "stats.example": // the KEY parameter is taken as it comes and never decoded
                if (path.equals("/even/getGenres.php")) return new Res(200, JSON, bytes(genreFeed()));
                if (path.equals("/even/activationscounter.php")) return new Res(200, "text/plain; charset=utf-8", bytes("OK"));
                break;
            case "grooveshark.com": return grooveshark(path, form(query));
            case "www.goear.com": return goEar(path, form(query));
            case "prostopleer.com":
                if (path.equals("/search")) return prostopleer(words(form(query).get("q")));
                if (path.equals("/site_api/files/get_url")) return prostopleerUrl(form(body));
                break;
            case "en.dilandau.eu":
                if (path.startsWith("/download-mp3/") && path.endsWith("-1.html"))
                    return dilanDau(words(path.substring(14, path.length() - 7)));
                break;
            case "soundowl.com":
                if (path.equals("/search")) return soundOwl(words(form(query).get("q")));
                break;
            case "dl.soundowl.com":
                if (path.endsWith(".mp3")) return audio("so", path.substring(1, path.length() - 4));
                break;
            case "mp3juices.com":
                if (path.startsWith("/search/")) return mp3Juices(words(path.substring(8)));
                break;
            case "google.com":
                if (path.equals("/search")) return spelling(form(query).get("q"));
                break;
            case "translate.google.com":
                if (path.equals("/translate_a/t")) return translate(form(body));
                break;
            case "www.lyrics.com": case "www.lyricsmania.com": case "www.lyricsmode.com":
                return lyrics(host, path);
            case "www.last.fm":
                if (path.startsWith("/music/")) return lastFm(path.substring(7), form(query).get("setlang"));
                break;
            default:
        }
        return NOT_FOUND;
    }

    // ---------------------------------------------------------------- backend

    /** JSON array of genre strings; "i", "a" and each artist's "s", "ta", "to" are JSON-array strings. */
    private String genreFeed() throws JSONException {
        JSONArray feed = new JSONArray();
        for (int g = 0; g < genres.length(); g++) {
            JSONObject genre = genres.getJSONObject(g), o = new JSONObject();
            o.put("n", genre.getString("name")).put("c", genre.getString("label"));
            JSONArray covers = genre.getJSONArray("covers"), urls = new JSONArray(), list = new JSONArray();
            for (int i = 0; i < covers.length(); i++) urls.put("http://" + images + "/genre/" + covers.getString(i) + ".png");
            if (urls.length() > 0) o.put("i", urls.toString());
            JSONArray names = genre.getJSONArray("artists");
            for (int i = 0; i < names.length(); i++) {
                String name = names.getString(i);
                JSONObject a = artists.getJSONObject(name);
                list.put(new JSONObject().put("k", name).put("d", a.getString("bio")).put("i", artistImage(name))
                        .put("s", a.getJSONArray("similar").toString()).put("ta", a.getJSONArray("tags").toString())
                        .put("to", a.getJSONArray("top").toString()).toString());
            }
            feed.put(o.put("a", list.toString()).toString());
        }
        return feed.toString();
    }

    // ---------------------------------------------------------------- song sources

    private List<Listing> search(String src, List<String> query) {
        List<Listing> out = new ArrayList<>();
        for (Listing l : listings)
            if (l.src.equals(src) && !query.isEmpty() && words(l.title() + " " + l.artist()).containsAll(query)) out.add(l);
        return out;
    }

    private Listing find(String src, String id) {
        for (Listing l : listings) if (l.src.equals(src) && l.id.equals(id)) return l;
        return null;
    }

    private String mediaUrl(Listing l) { return "http://" + media + "/" + l.src + "/" + l.id + ".mp3"; }

    private Res grooveshark(String path, Map<String, String> p) throws JSONException {
        if (path.equals("/stream.php")) {
            for (Listing l : listings) if (l.src.equals("gs") && !l.fail && l.key().equals(p.get("streamKey"))) return wav(l);
        } else if (path.equals("/more.php") && "getResultsFromSearch".equals(p.get("method"))) {
            JSONArray rows = new JSONArray();
            for (Listing l : search("gs", words(p.get("query"))))
                rows.put(new JSONObject().put("SongID", l.id).put("SongName", l.title()).put("ArtistName", l.artist())
                        .put("IsVerified", l.verified).put("EstimateDuration", l.length() + ".0"));
            return json(new JSONObject().put("result", new JSONObject().put("result", rows)));
        } else if (path.equals("/more.php") && "getStreamKeyFromSongIDEx".equals(p.get("method"))) {
            Listing l = find("gs", String.valueOf(p.get("songID")));
            if (l != null && !l.fail)
                return json(new JSONObject().put("result", new JSONObject().put("ip", "grooveshark.com").put("streamKey", l.key())));
        }
        return NOT_FOUND;
    }

    private Res goEar(String path, Map<String, String> p) {
        if (path.equals("/tracker758.php")) {
            Listing l = find("ge", String.valueOf(p.get("f")));
            if (l == null || l.fail) return NOT_FOUND;
            return new Res(200, "text/xml; charset=utf-8", bytes("<songs><song path=\"" + mediaUrl(l) + "\" artist=\""
                    + esc(l.artist()) + "\" title=\"" + esc(l.title()) + "\"/></songs>"));
        }
        if (!path.startsWith("/search/")) return NOT_FOUND;
        List<Listing> found = search("ge", words(path.substring(8)));
        if (found.isEmpty()) return html("goear", "<div id=\"main\"><pre>No results for your search</pre></div>");
        StringBuilder b = new StringBuilder("<ol id=\"results\">");
        for (Listing l : found)
            b.append("<li><a title=\"").append(esc(l.title())).append("\" href=\"http://www.goear.com/listen/").append(l.id)
                    .append('/').append(slug(l.title())).append("\"><span class=\"songtitleinfo\">").append(esc(l.title()))
                    .append("</span> <span class=\"groupnameinfo\">").append(esc(l.artist())).append("</span></a><p class=\"comment\">")
                    .append(l.kbps > 0 ? l.kbps + " kbps, " : "").append("uploaded by a listener</p><span class=\"length\">")
                    .append(l.mmss()).append("</span></li>");
        return html("goear", b.append("</ol>").toString());
    }

    private Res prostopleer(List<String> q) {
        List<Listing> found = search("pp", q);
        if (found.isEmpty()) return html("Prostopleer", "<div class=\"clearfix\"><p>Nothing was found</p></div>");
        StringBuilder b = new StringBuilder("<div class=\"playlist\"><ol>");
        for (Listing l : found)
            b.append("<li duration=\"").append(l.length()).append("\" singer=\"").append(esc(l.artist())).append("\" song=\"")
                    .append(esc(l.title())).append("\" link=\"").append(l.id).append("\" rate=\"")
                    .append(l.kbps > 0 ? l.kbps + " Kb/s" : "VBR").append("\" size=\"").append(l.mb()).append(" Mb\">")
                    .append(esc(l.artist() + " - " + l.title())).append("</li>");
        return html("Prostopleer", b.append("</ol></div>").toString());
    }

    private Res prostopleerUrl(Map<String, String> form) throws JSONException {
        Listing l = "download".equals(form.get("action")) ? find("pp", String.valueOf(form.get("id"))) : null;
        if (l == null) return json(new JSONObject().put("success", false).put("message", "Track not found"));
        return json(new JSONObject().put("success", true).put("track_link", l.fail ? "" : mediaUrl(l)));
    }

    private Res dilanDau(List<String> q) {
        StringBuilder b = new StringBuilder("<div class=\"mbottom20 links-list\"><table><tbody>"
                + "<tr class=\"publi-container\"><td>Sponsored</td></tr>");
        for (Listing l : search("dd", q))
            b.append("<tr><td class=\"name\">").append(esc(l.title())).append(" - <strong>").append(esc(l.artist()))
                    .append("</strong> Mp3</td><td class=\"size\">").append(l.mb()).append(" MB</td><td class=\"actions\">")
                    .append("<a data-filename=\"").append(esc(l.title())).append(".mp3\" href=\"http://").append(media)
                    .append("/dd/\" url=\"").append(l.id).append(".mp3\">Download</a></td></tr>");
        return html("DilanDau", b.append("</tbody></table></div>").toString());
    }

    private Res soundOwl(List<String> q) {
        List<Listing> found = search("so", q);
        if (found.isEmpty()) return html("SoundOwl", "<div class=\"alert no_results\">No tracks found</div>");
        StringBuilder b = new StringBuilder("<div class=\"track_list\">");
        for (Listing l : found)
            b.append("<div class=\"track_list_item\"><div class=\"track_title\"><a class=\"internal\" href=\"/artist/")
                    .append(slug(l.artist())).append("/\">").append(esc(l.artist())).append("</a> - <a class=\"internal\" href=\"/track/")
                    .append(l.id).append('/').append(slug(l.title())).append("/\">").append(esc(l.title())).append("</a></div></div>");
        return html("SoundOwl", b.append("</div>").toString());
    }

    private Res mp3Juices(List<String> q) {
        List<Listing> found = search("mj", q);
        if (found.isEmpty()) return html("Mp3Juices", "<div class=\"search_container\"><p>No results were found</p></div>");
        StringBuilder b = new StringBuilder("<div class=\"search_container\"><table class=\"master_search_table\"><tbody>");
        for (Listing l : found)
            b.append("<tr class=\"mpres c\"><td class=\"c\"><span style=\"display:block\"><span class=\"song_title\">")
                    .append(esc(l.artist() + " - " + l.title())).append("</span> <span class=\"details\">Duration: ").append(l.mmss())
                    .append(" Filesize: ").append(l.mb()).append("mb Bitrate: ").append(l.kbps).append("kbps</span></span></td>")
                    .append("<td class=\"controls\"><input type=\"hidden\" name=\"file_url\" value=\"").append(mediaUrl(l))
                    .append("\"></td></tr>");
        return html("Mp3Juices", b.append("</tbody></table></div>").toString());
    }

    // ---------------------------------------------------------------- media

    private Res audio(String src, String id) {
        Listing l = find(src, id);
        return l == null || l.fail ? NOT_FOUND : wav(l);
    }

    /** PCM WAV, mono, 8 bit, 1000 Hz: 44-byte header, then length * 1000 bytes of silence. */
    static Res wav(Listing l) {
        int n = l.length() * 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + n).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(1000).putInt(1000).putShort((short) 1).putShort((short) 8).put(ascii("data")).putInt(n);
        Arrays.fill(b.array(), 44, 44 + n, (byte) 128);
        return new Res(200, "audio/wav", b.array());
    }

    private Res image(String path) throws JSONException {
        String name = path.replaceAll("^/(artist|genre)/|\\.png$", "");
        boolean known = false;
        if (path.startsWith("/artist/")) {
            for (String a : names(artists)) known |= path.equals("/artist/" + slug(a) + ".png");
        } else {
            for (int g = 0; g < genres.length(); g++)
                for (String c : list(genres.getJSONObject(g).getJSONArray("covers"))) known |= path.equals("/genre/" + c + ".png");
        }
        return known ? new Res(200, "image/png", png(name)) : NOT_FOUND;
    }

    private String artistImage(String name) { return "http://" + images + "/artist/" + slug(name) + ".png"; }

    /** A 32x32 solid RGB PNG whose colour comes from the name. */
    static byte[] png(String name) {
        int c = name.hashCode() & 0xFFFFFF, w = 32, row = 1 + 3 * w;
        byte[] raw = new byte[w * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (c >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(ascii(type));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(ascii(type));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- lyrics, last.fm, Google

    /** lyrics.com /T-lyrics-A.html, lyricsmania /T_lyrics_A.html, lyricsmode /lyrics/c/A/T.html. */
    private Res lyrics(String host, String path) throws JSONException {
        String site = host.contains("mania") ? "mania" : host.contains("mode") ? "mode" : "com", title, artist;
        if (!path.endsWith(".html")) return NOT_FOUND;
        String p = path.substring(1, path.length() - 5);
        if (site.equals("mode")) {
            String[] parts = p.split("/");
            if (parts.length != 4 || !parts[0].equals("lyrics")) return NOT_FOUND;
            artist = parts[2];
            title = parts[3];
        } else {
            String mark = site.equals("com") ? "-lyrics-" : "_lyrics_";
            int i = p.indexOf(mark);
            if (i < 0) return NOT_FOUND;
            title = p.substring(0, i);
            artist = p.substring(i + mark.length());
        }
        for (int i = 0; i < songs.length(); i++) {
            JSONObject s = songs.getJSONObject(i);
            if (!words(s.getString("title")).equals(words(title)) || !words(s.getString("artist")).equals(words(artist))
                    || !list(s.getJSONArray("lyricsOn")).contains(site)) continue;
            StringBuilder lines = new StringBuilder();
            for (String line : s.getString("lyrics").split("\n")) lines.append(lines.length() > 0 ? "<br />\n" : "").append(esc(line));
            String head = esc(s.getString("title") + " lyrics - " + s.getString("artist"));
            if (site.equals("com"))
                return html(head, "<div id=\"lyrics\" class=\"SCREENONLY\"><div id=\"lyric_space\">" + lines
                        + "<br />\n---<br />\nLyrics submitted by the stand-in catalogue</div></div>");
            return html(head, "<div id=\"songlyrics_h\"" + (site.equals("mania") ? " class=\"dn\"" : "") + ">" + lines + "</div>");
        }
        return NOT_FOUND;
    }

    /** Artist page; the bio is English only, so other languages get a page without div.wiki-text. */
    private Res lastFm(String slug, String lang) throws JSONException {
        for (String name : names(artists)) {
            JSONObject a = artists.getJSONObject(name);
            if (!words(name).equals(words(slug.replace('+', ' '))) || !a.optBoolean("lastfm", true)) continue;
            StringBuilder b = new StringBuilder("<header><h1>").append(esc(name)).append("</h1><a class=\"hero-image\" href=\"#\"><img src=\"")
                    .append(artistImage(name)).append("\" alt=\"\"></a></header>");
            if ("en".equals(lang)) b.append("<div class=\"wiki-text\"><p>").append(esc(a.getString("bio"))).append("</p></div>");
            b.append("<ul class=\"tags\">");
            for (String t : list(a.getJSONArray("tags"))) b.append("<li><a rel=\"tag\" href=\"/tag/").append(slug(t))
                    .append("\">").append(esc(t)).append("</a></li>");
            b.append("</ul><aside class=\"similar-artists\"><ul>");
            for (String s : list(a.getJSONArray("similar"))) b.append("<li><a href=\"/music/").append(slug(s))
                    .append("\"><span class=\"text-over-image-text\">").append(esc(s)).append("</span></a></li>");
            b.append("</ul></aside><table class=\"candyStriped chart\"><tbody>");
            for (String t : list(a.getJSONArray("top"))) b.append("<tr><td class=\"subjectCell\"><div><a href=\"/music/")
                    .append(slug(name)).append("/_/").append(slug(t)).append("\"><span>").append(esc(t)).append("</span></a></div></td></tr>");
            return html(esc(name) + " - Last.fm", b.append("</tbody></table>").toString());
        }
        return NOT_FOUND;
    }

    /** "Did you mean": each word that is not a catalogue word becomes the nearest one (distance 1, or 2 from 6 letters). */
    private Res spelling(String q) {
        List<String> out = new ArrayList<>();
        boolean changed = false;
        for (String w : words(q)) {
            String best = w;
            int limit = vocabulary.contains(w) || w.length() < 3 ? 0 : w.length() < 6 ? 1 : 2;
            for (String v : vocabulary) {
                int d = levenshtein(w, v);
                if (d > 0 && d <= limit) { limit = d - 1; best = v; }
            }
            changed |= !best.equals(w);
            out.add(best);
        }
        String s = String.join(" ", out);
        // Unlike Google, whose results page lists hits, the search div here is always empty: only
        // the Did you mean line can appear, and it suggests only words taken from the catalogue's
        // titles, artist names and top tracks.
        return html(esc(q) + " - Search", "<div id=\"topstuff\">" + (changed ? "<p>Did you mean: <a class=\"spell\" href=\"/search?q="
                + s.replace(' ', '+') + "\">" + esc(s) + "</a></p>" : "") + "</div><div id=\"search\"></div>");
    }

    /** Nothing here translates: the text comes back marked with the target language. */
    private Res translate(Map<String, String> form) throws JSONException {
        String text = form.getOrDefault("text", "");
        if (text.isEmpty()) return new Res(200, JSON, bytes("[null]"));
        return new Res(200, JSON, bytes(new JSONArray().put(new JSONArray().put(new JSONArray()
                .put("[" + form.getOrDefault("tl", "") + "] " + text).put(text))).toString()));
    }

    // ---------------------------------------------------------------- helpers

    static final Res NOT_FOUND = new Res(404, HTML, bytes(page("404 Not Found", "<h1>Not Found</h1>")));

    static Res html(String title, String body) { return new Res(200, HTML, bytes(page(title, body))); }

    static Res json(JSONObject o) { return new Res(200, JSON, bytes(o.toString())); }

    /**
     * Each page holds only the title and the fragment its caller builds, far less markup than the
     * real sites send.
     */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    static byte[] ascii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Lower-case ASCII words, as the sites index them. */
    static List<String> words(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String w : s.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")) if (!w.isEmpty()) out.add(w);
        return out;
    }

    static String slug(String s) { return String.join("-", words(s)); }

    static List<String> names(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(k -> out.add(k.toString()));
        return out;
    }

    static List<String> list(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    /** Query string or form body, decoded; the first value of each name wins. */
    static Map<String, String> form(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.putIfAbsent(k, v);
            }
        }
        return m;
    }

    static int levenshtein(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++)
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            int[] t = prev; prev = cur; cur = t;
        }
        return prev[b.length()];
    }
}
