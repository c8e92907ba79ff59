# Unpacks the AARs onto the class path and makes R and the resources APK with Debian's aapt.
set -e
# Dagger writes no factory for a class already on kapt's class path (target/classes, which holds the
# AAR classes too), so the app's classes from the last build go first.
rm -rf target/classes/com/renbera
cd target/aar
mkdir -p ../classes ../generated-sources/r ../test-classes/com/android/tools
for f in *.aar; do
  d=${f%.aar}
  [ -d "$d" ] || { mkdir "$d"; (cd "$d" && jar xf "../$f"); }
  [ ! -f "$d/classes.jar" ] || (cd ../classes && jar xf "../aar/$d/classes.jar")
done
pk=$(grep -ho 'package="[^"]*"' */AndroidManifest.xml | cut -d'"' -f2 | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../../src/main/AndroidManifest.xml -S ../../src/main/res \
  $(for d in */res; do echo -S $d; done) -I /usr/share/android-framework-res/framework-res.apk \
  -J ../generated-sources/r -F ../resources.ap_ --extra-packages "$pk"
cat > ../test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/../../src/main/AndroidManifest.xml
android_resource_apk=$PWD/../resources.ap_
android_custom_package=com.renbera.general
P
