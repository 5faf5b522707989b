#!/usr/bin/env bash
# Usage: build-res.sh <project basedir> <build directory>   (run by exec-maven-plugin in generate-sources)
# Needs Debian's aapt (aapt2), android-framework-res and unzip.
#  1. unzips the AARs that maven-dependency-plugin copied to target/aar/{main,test}; their classes.jar
#     and libs/*.jar go into target/classes (test-scope AARs: target/test-classes);
#  2. compiles the app's res/ and every runtime AAR's res/ with aapt2 and links them into one resources
#     APK, with R.java for the app, com.sg.pririlio and every library package, in target/generated-sources/r;
#  3. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
base=$1 out=$2
app_pkg=com.sg.jallanor extra_pkg=com.sg.pririlio
fw=/usr/share/android-framework-res/framework-res.apk   # API 29
res=$base/src/main/res manifest=$base/src/main/AndroidManifest.xml
work=$out/aapt2 gen=$out/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$out/classes" "$out/test-classes"

libs=() r_packages=("$extra_pkg")
for scope in main test; do
  classes=$out/classes; [ $scope = test ] && classes=$out/test-classes
  for aar in "$out/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$work/$scope/$name
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    [ $scope = main ] || continue
    # An empty R.txt: the library sees no resources, so none of its classes uses an R class.
    if [ -s "$dir/R.txt" ]; then
      r_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      aapt2 compile --dir "$dir/res" -o "$work/$name.zip"
      libs+=("$name")
    fi
  done
done
rm -f "$out/classes/META-INF/MANIFEST.MF" "$out/test-classes/META-INF/MANIFEST.MF"
aapt2 compile --dir "$res" -o "$work/app.zip"

link() { aapt2 link -I "$fw" --manifest "$manifest" --auto-add-overlay "$@"; }
# Every input is an overlay (a later one wins), the app's last.
mapfile -t inputs < <(for l in "${libs[@]}"; do echo -R; echo "$work/$l.zip"; done; echo -R; echo "$work/app.zip")

link -o "$out/resources.ap_" "${inputs[@]}" \
  --java "$gen" --extra-packages "$(IFS=:; echo "${r_packages[*]}")"

# Robolectric's build-system API: where the manifest and the resources APK are.
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
