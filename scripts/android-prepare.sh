#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR
# to <build dir>/aar/<scope>/. Turns the AARs into class path entries and compiles the resources.
# $1: the build directory (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # android.jar's resources; aapt can't read android-all
T=$(realpath -m "${1:-target}") GEN=$(realpath -m "${1:-target}")/generated-sources/r

# 0. Debian's aapt + framework resources (a fresh machine has neither)
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FRAMEWORK ] || {
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null; }

# 1. Unpack each AAR; its classes.jar (and libs/*.jar) go to classes (app AARs) or test-classes (test AARs)
mkdir -p $T/classes $T/test-classes/com/android/tools $GEN
unpack() { # $1 scope dir, $2 classes dir
  for aar in $T/aar/$1/*.aar; do
    if [ -e "$aar" ]; then
      d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi; done
    fi
  done
}
unpack compile $T/classes
unpack test $T/test-classes

# 2. Resources: the app's res first, then each AAR's res as an overlay. R.java for the app's package,
#    every AAR's package and the library R packages the app's code names.
S=() P=(com.luck.picture.lib com.bigkoo.pickerview)
for d in $T/aar/compile/*/; do
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -I $FRAMEWORK -J $GEN -F $T/app-res.apk
find $GEN -name Manifest.java -delete   # the app keeps its own appraisal/Manifest.java

# 3. Tell Robolectric where the binary resources are
echo "android_resource_apk=$T/app-res.apk" > $T/test-classes/com/android/tools/test_config.properties
