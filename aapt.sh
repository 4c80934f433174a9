# Unpacks the AARs that copy-dependencies put in target/aar (classes into target/classes), then
# compiles the app's and the AARs' resources and assets with aapt into target/res.apk and R
# classes, and tells Robolectric where they are.
set -e
cd target
rm -rf aars gen
mkdir -p aars gen classes/com/android/tools
res=""
packages=""
for aar in aar/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk \
  --extra-packages "${packages#:}"
cat > classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/res.apk
android_custom_package=islamspace.com.ManzilDua
END
