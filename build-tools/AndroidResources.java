// Build step run by exec-maven-plugin (java build-tools/AndroidResources.java) in generate-sources:
// unpacks the AARs that maven-dependency-plugin copied to target/dependency, runs Debian's aapt to
// make R.java and the resource apk that Robolectric reads, and generates the view-binding classes
// from src/main/res/layout, as Android's own build does.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class AndroidResources {
    /**
     * The framework resource package is passed to aapt with -I so that app and library resources
     * can refer to platform resources and attributes without packaging them.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Path CLASSES = Paths.get("target/classes"), GEN = Paths.get("target/gen");

    public static void main(String[] args) throws Exception {
        Files.createDirectories(CLASSES);
        Files.createDirectories(GEN);
        // With -m, aapt writes R.java under package directories inside the -J directory, and -F
        // writes the packaged resources to target/app.ap_. Library res directories are appended
        // after this app -S entry, and --auto-add-overlay lets them add resources the app does not
        // define.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-F", "target/app.ap_", "-J", GEN.toString(),
                "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        // listFiles returns null when target/dependency does not exist; the loop below treats that
        // as no AARs.
        File[] aars = new File("target/dependency").listFiles((dir, name) -> name.endsWith(".aar"));
        for (File aar : aars == null ? new File[0] : aars) {
            // Each AAR is unpacked beside itself, for example target/dependency/foo-1.0.aar into
            // target/dependency/foo-1.0.
            Path dir = Paths.get(aar.getPath().replaceAll("\\.aar$", ""));
            unzip(new FileInputStream(aar), dir);
            // Library classes and bundled jars are merged into target/classes, and an entry with
            // the same path as an earlier one overwrites it.
            if (Files.exists(dir.resolve("classes.jar"))) unzip(Files.newInputStream(dir.resolve("classes.jar")), CLASSES);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) for (File jar : libs.toFile().listFiles()) unzip(new FileInputStream(jar), CLASSES);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                try (var files = Files.walk(res)) {
                    for (Path xml : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                        String text = Files.readString(xml, StandardCharsets.UTF_8);
                        // Rewrites each `<id name=` element as `<item type="id" name=` in place.
                        // Running the step again leaves already rewritten files unchanged, because
                        // the new text no longer contains `<id name=`.
                        Files.writeString(xml, text.replace("<id name=", "<item type=\"id\" name="), StandardCharsets.UTF_8);
                    }
                }
                command.addAll(List.of("-S", res.toString()));
                // The library's manifest package is collected so that --extra-packages makes aapt
                // write an R class in that package as well.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Packages are joined with colons, for example "a.b:c.d".
        if (!packages.isEmpty()) command.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit from aapt stops the build before any binding class is written, and
        // inheritIO shows aapt's own messages.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File layout : layouts == null ? new File[0] : layouts) writeBinding(layout);
    }

    static void unzip(InputStream in, Path target) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped because the parent directories of each file are
                // created at the next steps, and module-info.class is kept out of the merged
                // classes tree.
                if (e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
                Path out = target.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * "activity_main" gives "ActivityMain" with upper and "activityMain" without it. Empty parts
     * from doubled underscores are dropped, and a name made only of underscores leaves the builder
     * empty, so charAt(0) throws when upper is false.
     */
    static String camel(String name, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String part : name.split("_")) if (!part.isEmpty()) b.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        return upper ? b.toString() : Character.toLowerCase(b.charAt(0)) + b.substring(1);
    }

    /**
     * A dotted tag is already a full class name. Any other bare tag is assumed to be in
     * android.widget, so "TextView" becomes android.widget.TextView.
     */
    static String type(String tag) {
        if (tag.contains(".")) return tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        if (tag.equals("View") || tag.equals("ViewGroup")) return "android.view." + tag;
        return "android.widget." + tag;
    }

    static void writeBinding(File layout) throws Exception {
        String name = layout.getName().replace(".xml", ""), cls = camel(name, true) + "Binding";
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(layout).getDocumentElement();
        StringBuilder fields = new StringBuilder(), assign = new StringBuilder();
        // The wildcard returns the root and all its descendants in document order, so a root
        // element with an id also gets a field.
        NodeList all = root.getOwnerDocument().getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String id = e.getAttribute("android:id");
            // Only "@+id/" declarations make fields; "@id/" references are skipped, and
            // substring(5) removes that prefix.
            if (!id.startsWith("@+id/")) continue;
            String field = camel(id.substring(5), false), t = type(e.getTagName());
            fields.append("    public final ").append(t).append(' ').append(field).append(";\n");
            assign.append("        ").append(field).append(" = (").append(t).append(") root.findViewById(R.id.")
                    .append(id.substring(5)).append(");\n");
        }
        String rootType = type(root.getTagName());
        // The generated class always passes false to the inflater and adds the view to the parent
        // itself when attach is true, then wraps it through bind.
        String java = "package boss.Khaiwal.databinding;\n\nimport android.view.*;\nimport boss.Khaiwal.R;\n\n"
                + "public final class " + cls + " {\n    private final " + rootType + " root;\n" + fields
                + "\n    private " + cls + "(View root) {\n        this.root = (" + rootType + ") root;\n" + assign + "    }\n\n"
                + "    public " + rootType + " getRoot() { return root; }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n"
                + "    public static " + cls + " inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {\n"
                + "        View root = inflater.inflate(R.layout." + name + ", parent, false);\n"
                + "        if (attach) parent.addView(root);\n        return bind(root);\n    }\n\n"
                + "    public static " + cls + " bind(View root) { return new " + cls + "(root); }\n}\n";
        Path out = GEN.resolve("boss/Khaiwal/databinding/" + cls + ".java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java);
    }
}
