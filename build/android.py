"""Android part of the Maven build (generate-sources): unpacks the AARs that
maven-dependency-plugin copied to TARGET/aars/{main,test} and runs Debian's aapt.

- each main AAR's classes.jar goes into TARGET/classes, each test-only one into
  TARGET/test-classes;
- each main AAR's res/ is unpacked for aapt (rewritten for aapt v1: aapt2's
  <id name=""/> becomes <item type="id"/>, android:lStar is unknown to API 29);
- aapt writes R.java for the app, com.velvabex.utils and every AAR package into
  TARGET/generated-sources/r, and the resource APK TARGET/resources.ap_ that
  Robolectric loads.
"""
import io, os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
aars = os.path.join(target, "aars")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, dest):
    for name in aar.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            with zipfile.ZipFile(io.BytesIO(aar.read(name))) as jar:
                for entry in jar.namelist():
                    if not entry.startswith("META-INF/MANIFEST") and not entry.endswith("/"):
                        jar.extract(entry, dest)


def unpack_res(aar, dest):
    for name in aar.namelist():
        if not name.startswith("res/") or name.endswith("/"):
            continue
        data = aar.read(name)
        if name.endswith(".xml"):
            text = data.decode("utf-8")
            text = re.sub(r"<id name=", '<item type="id" name=', text)
            text = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
            data = text.encode("utf-8")
        path = os.path.join(dest, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)


main_aars = sorted(os.listdir(os.path.join(aars, "main")))
res_root = os.path.join(target, "aar-res")
shutil.rmtree(res_root, ignore_errors=True)
res_dirs, packages = [], ["com.velvabex.utils"]
for file in main_aars:
    with zipfile.ZipFile(os.path.join(aars, "main", file)) as aar:
        unpack_classes(aar, os.path.join(target, "classes"))
        manifest = aar.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if any(n.startswith("res/") and not n.endswith("/") for n in aar.namelist()):
            dest = os.path.join(res_root, file)
            unpack_res(aar, dest)
            res_dirs += ["-S", os.path.join(dest, "res")]

for file in sorted(os.listdir(os.path.join(aars, "test"))):
    if file not in main_aars:
        with zipfile.ZipFile(os.path.join(aars, "test", file)) as aar:
            unpack_classes(aar, os.path.join(target, "test-classes"))

r_dir = os.path.join(target, "generated-sources", "r")
os.makedirs(r_dir, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", *res_dirs,
                "-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(packages),
                "-F", os.path.join(target, "resources.ap_")], check=True)
