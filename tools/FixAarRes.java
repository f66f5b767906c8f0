/*
 * Rewrites the Android resource folders of each unpacked library under the given root in place, so
 * an older resource compiler can build them. main makes two passes over every res folder: the
 * first deletes folders qualified for API 30 or higher and gathers macro definitions from all
 * values files; the second rewrites each XML file and substitutes those macros. The macros must
 * all be gathered before any rewrite, because the second pass also deletes the macro elements
 * themselves.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Rewrites the unpacked AARs' res folders (written for aapt2 and newer platforms) into a form that
 * Debian's aapt1 accepts against the API 29 framework. Run as: java tools/FixAarRes.java target/aar/main
 */
public class FixAarRes {
    /**
     * Captures the API level of a qualified folder name, e.g. "values-night-v31" gives 31.
     */
    private static final Pattern VERSIONED_DIR = Pattern.compile(".*-v(\\d+)(-.*)?");
    private static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    /**
     * The two alternatives cover format written before or after an android: name; Java expands the
     * groups of the unmatched alternative to nothing, so `<attr name="android:color"
     * format="color"/>` becomes `<attr name="android:color"/>`.
     */
    private static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr[^>]*?)\\s+format=\"[^\"]*\"([^>]*name=\"android:[^\"]*\")|(<attr[^>]*name=\"android:[^\"]*\"[^>]*?)\\s+format=\"[^\"]*\"");
    private static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");

    public static void main(String[] args) throws IOException {
        Path root = Path.of(args[0]);
        List<Path> resDirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(root)) {
            s.map(p -> p.resolve("res")).filter(Files::isDirectory).forEach(resDirs::add);
        }
        Map<String, String> macros = new HashMap<>();
        for (Path res : resDirs) {
            for (Path dir : list(res)) {
                Matcher m = VERSIONED_DIR.matcher(dir.getFileName().toString());
                // A folder such as "values-v31" is deleted whole, and its macros are not gathered.
                if (m.matches() && Integer.parseInt(m.group(1)) >= 30) {
                    deleteTree(dir);
                } else if (dir.getFileName().toString().startsWith("values")) {
                    for (Path f : list(dir)) {
                        Matcher mm = MACRO.matcher(read(f));
                        while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                    }
                }
            }
        }
        for (Path res : resDirs) {
            for (Path dir : list(res)) {
                boolean values = dir.getFileName().toString().startsWith("values");
                for (Path f : list(dir)) {
                    // Files that are not XML are left untouched.
                    if (!f.toString().endsWith(".xml")) continue;
                    String text = read(f);
                    String out = text;
                    if (values) {
                        out = out.replaceAll("<id ", "<item type=\"id\" ").replace("</id>", "</item>");
                        out = ANDROID_ATTR_FORMAT.matcher(out).replaceAll("$1$2$3");
                        out = out.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                        // `<dimen name="a">50%</dimen>` becomes `<item type="dimen"
                        // format="fraction" name="a">50%</item>`.
                        out = FRACTION_DIMEN.matcher(out).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                        out = MACRO.matcher(out).replaceAll("");
                    } else if (dir.getFileName().toString().startsWith("layout")) {
                        // Turns every "@id/x" reference in a layout into a declaration, "@+id/x".
                        out = out.replace("\"@id/", "\"@+id/");
                    }
                    // Replaces a macro used as element text, as in "@macro/m<", or as a whole
                    // quoted attribute value; its macro name comes from any library.
                    for (Map.Entry<String, String> e : macros.entrySet()) {
                        out = out.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                                .replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
                    }
                    // Unchanged files keep their bytes and timestamps.
                    if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
                }
            }
        }
    }

    private static List<Path> list(Path dir) throws IOException {
        // A plain file sitting directly under res gives an empty list here instead of an error.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.toList();
        }
    }

    private static String read(Path f) throws IOException {
        return Files.readString(f, StandardCharsets.UTF_8);
    }

    private static void deleteTree(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their folder, since Files.delete fails on a
            // folder that is not empty.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
