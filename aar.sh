# Run by Maven (exec-maven-plugin) at generate-sources: unpacks each AAR that copy-dependencies put
# in target/aar, puts its classes into target/classes, and has aapt make R for the app and every
# library package from their res/ and assets/, with the resource apk that Robolectric reads.
set -e
res=""; packages=""
for aar in target/aar/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -d "$dir/assets" ] && res="$res -A $dir/assets"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J target/generated-sources/r -F target/resources.ap_
