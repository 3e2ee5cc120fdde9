package backend;

import backend.Backend.Route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Files under the staticRes urls of /dz/app/config: uploads, else placeholders made at run time
 * (solid PNGs for images and video stills, a few MP4 header bytes for videos). Also small H5
 * pages, the Qiniu upload token, and Qiniu's form upload (POST / with token, key and file) for the
 * upload host.
 */
class Media {

    private final Store store;

    Media(Store store) {
        this.store = store;
    }

    private static String key(Call c) {
        return c.param("key").replaceAll("/+", "/").replaceFirst("^/", "");
    }

    private byte[] file(String key, byte[] placeholder) {
        byte[] uploaded = store.files.get(key);
        return uploaded != null ? uploaded : placeholder;
    }

    /** A solid image whose colour follows the key. */
    static byte[] png(String key) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An MP4 "ftyp" box followed by a "free" box naming the key: enough for a player stand-in. */
    static byte[] mp4(String key) {
        byte[] name = key.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        out.write(ftyp, 0, ftyp.length);
        int size = 8 + name.length;
        out.write(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e'}, 0, 8);
        out.write(name, 0, name.length);
        return out.toByteArray();
    }

    @Route("GET /static/img/{key...}")
    Object image(Call c) throws IOException {
        String key = key(c);
        byte[] uploaded = store.files.get(key);
        return uploaded != null ? new Call.Raw("application/octet-stream", uploaded) : new Call.Raw("image/png", png(key));
    }

    /** A video, or with Qiniu's "?vframe/..." a still of it (the app's video thumbnails). */
    @Route("GET /static/video/{key...}")
    Object video(Call c) throws IOException {
        String query = c.ex.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("vframe")) {
            return new Call.Raw("image/png", png(key(c)));
        }
        return new Call.Raw("video/mp4", file(key(c), mp4(key(c))));
    }

    @Route("GET /static/download/{key...}")
    Object download(Call c) {
        return new Call.Raw("application/octet-stream", file(key(c), ("stand-in file " + key(c)).getBytes(StandardCharsets.UTF_8)));
    }

    /** H5 pages the app opens in its WebViews (menu tab, activity, VIP purchase). */
    @Route("GET /h5/{name...}")
    Object h5(Call c) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + c.param("name")
                + "</title></head><body><h1>" + c.param("name") + "</h1></body></html>";
        return new Call.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** An upload token in Qiniu's form (ak:sign:policy) that the form upload below accepts. */
    @Route("GET /dz/app/qiniu/token")
    JsonElement token(Call c) {
        c.session();
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "standin-" + c.query("type", "image"));
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        store.flag("qiniuToken", token, "", true);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        return d;
    }

    /** Qiniu's form upload: multipart fields token, key, file (crc32 is checked when sent). */
    @Route("POST /")
    Object upload(Call c) throws IOException {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(c.header("Content-Type")));
        if (!b.find()) {
            return qiniuError(400, "not a multipart upload");
        }
        Map<String, byte[]> fields = new HashMap<>();
        String body = new String(c.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, Math.max(split, 0)));
            if (split > 0 && name.find()) {
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                fields.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        String token = fields.containsKey("token") ? new String(fields.get("token"), StandardCharsets.UTF_8) : "";
        if (!store.flag("qiniuToken", token, "")) {
            return qiniuError(401, "bad token");
        }
        byte[] data = fields.get("file");
        if (data == null) {
            return qiniuError(400, "file missing");
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        if (fields.containsKey("crc32") && !new String(fields.get("crc32"), StandardCharsets.UTF_8).equals(String.valueOf(crc.getValue()))) {
            return qiniuError(406, "crc32 mismatch");
        }
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : "upload-" + crc.getValue();
        store.files.put(key, data);
        JsonObject reply = new JsonObject();
        reply.addProperty("hash", Long.toHexString(crc.getValue()));
        reply.addProperty("key", key);
        return new Call.Raw("application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Call.Raw qiniuError(int status, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        return new Call.Raw(status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
