#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

  android.py <basedir> <target dir> <brand>

- puts the classes of every AAR that Maven resolved (target/aars.txt, written by
  dependency:build-classpath) into target/classes, test-only AARs into target/test-classes;
- makes R for com.mobile.CardConnect with Debian's aapt (v1) from src/main/AndroidManifest.xml,
  src/main/res and the AARs' resources (rewritten where aapt v1 can't read them), and an
  R class for each library package from its R.txt with the app's values;
- writes the resource file and test_config.properties that Robolectric's binary resource mode reads.
The brand settings are res/values/brand.xml (relia); src/main/brands/<brand> overlays them.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.mobile.CardConnect"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

base, target, brand = sys.argv[1], sys.argv[2], sys.argv[3]
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")
gen = os.path.join(target, "generated-sources/r")
classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
aar_dir = os.path.join(target, "aars")


def read_paths(name):
    path = os.path.join(target, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack(aar, dest_classes):
    """Extracts an AAR once; returns its folder."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aar_dir, name)
    stamp = out + ".done"
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, "w").close()
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/") or entry.startswith("META-INF/"):
                        continue
                    z.extract(entry, dest_classes)
    return out


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe_attrs, text, flags=re.S)


def dedupe_attrs(match):
    seen = set()

    def once(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ""
        seen.add(name)
        return attr.group(0)
    return re.sub(r"\s*<attr name=\"[^\"]+\"[^>]*?(/>|>.*?</attr>)", once, match.group(0), flags=re.S)


def rewrite_res(src, dest):
    """Copies an AAR's res folder in a form aapt v1 links."""
    if os.path.exists(dest + ".done"):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    for folder in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            s = os.path.join(src, folder, f)
            d = os.path.join(dest, folder, f)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                text = fix_values(text)
                if not folder.startswith("values"):
                    text = text.replace('"@id/', '"@+id/')
                open(d, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(s, d)
    open(dest + ".done", "w").close()
    return dest


def package_of(folder):
    text = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', text).group(1)


def brand_overlay():
    """Another brand's settings (src/main/brands/<brand>) overlay res/values/brand.xml."""
    overlay = os.path.join(base, "src/main/brands", brand)
    return [overlay] if os.path.isdir(overlay) else []


def library_r(package, r_txt, values):
    path = os.path.join(gen, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    types = {}
    for line in open(r_txt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        key = (rtype, name)
        if kind == "int[]":
            value = values.get(key, "{ }")
        else:
            value = values.get(key, "0")
        types.setdefault(rtype, []).append("    public static %s %s = %s;" % (kind, name, value.strip()))
    with open(path, "w", encoding="utf-8") as out:
        out.write("package %s;\n\npublic final class R {\n" % package)
        for rtype, lines in types.items():
            out.write("  public static final class %s {\n%s\n  }\n" % (rtype, "\n".join(lines)))
        out.write("}\n")


def main():
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = read_paths("aars.txt")
    test_aars = [a for a in read_paths("aars-test.txt") if a not in main_aars]
    for aar in test_aars:
        unpack(aar, test_classes)
    libraries = []
    for aar in main_aars:
        folder = unpack(aar, classes)
        res = os.path.join(folder, "res")
        r_txt = os.path.join(folder, "R.txt")
        fixed = rewrite_res(res, os.path.join(target, "aar-res", os.path.basename(folder))) \
            if os.path.isdir(res) else None
        libraries.append((package_of(folder), fixed, r_txt))

    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen, exist_ok=True)
    symbols = os.path.join(target, "symbols")
    os.makedirs(symbols, exist_ok=True)
    res_dirs = brand_overlay() + ([app_res] if os.path.isdir(app_res) else [])
    res_dirs += [fixed for _, fixed, _ in libraries if fixed]
    command = ["aapt", "package", "-f", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK]
    for d in res_dirs:
        command += ["-S", d]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["--custom-package", APP_PACKAGE, "-m", "-J", gen,
                "--output-text-symbols", symbols, "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)

    values = {}
    for line in open(os.path.join(symbols, "R.txt"), encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            values[(parts[1], parts[2])] = parts[3]
    for package, _, r_txt in libraries:
        if package != APP_PACKAGE and os.path.exists(r_txt):
            library_r(package, r_txt, values)

    config = os.path.join(test_classes, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as out:
        out.write("android_merged_manifest=%s\n" % os.path.abspath(manifest))
        out.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(target, "resources.ap_")))
        out.write("android_custom_package=%s\n" % APP_PACKAGE)


main()
