#!/usr/bin/env bash
# Android resources and AARs for a Maven-only build (no Gradle, no Android SDK).
#
# Run by exec-maven-plugin in the generate-sources phase, right after
# maven-dependency-plugin:build-classpath wrote the AAR lists:
#   $BUILD_DIR/aar-main.txt  AARs of scope compile/runtime (':'-separated paths, Maven order)
#   $BUILD_DIR/aar-test.txt  AARs of scope test
# It then
#   1. unpacks every AAR into $BUILD_DIR/aar-exploded/<NNN>-<artifactId>-<version>/,
#   2. unpacks classes.jar + libs/*.jar of main AARs into target/classes and of test AARs into
#      target/test-classes (Maven puts no AAR on a class path; javac, kotlinc and surefire
#      all see target/classes). Like a class path, the first AAR in Maven order wins when two
#      hold the same class (e.g. play-services-analytics 8.4.0 vs play-services-measurement-impl),
#   3. patches the AAR resources for aapt 1 (see patch_values below),
#   4. merges the library manifests into the app manifest (ManifestMerger.java, run by the
#      JDK's source launcher) -> target/AndroidManifest.xml,
#   5. compiles app res + all AAR res with aapt 1 against the API 29 framework-res.apk:
#      R.java for the app package and every library package -> target/generated-sources/aapt,
#      binary resources -> target/resources.ap_,
#   6. writes com/android/tools/test_config.properties into target/test-classes, which
#      Robolectric reads (binary resources mode).
# Needs: bash, unzip, sed, aapt (Debian 'aapt'), /usr/share/android-framework-res/framework-res.apk
# (Debian 'android-framework-res').
set -euo pipefail

PROJECT_DIR=${PROJECT_DIR:?}
BUILD_DIR=${BUILD_DIR:?}
MANIFEST=${ANDROID_MANIFEST:-$PROJECT_DIR/src/main/AndroidManifest.xml}
APP_RES=${ANDROID_RES:-$PROJECT_DIR/src/main/res}
APP_ASSETS=${ANDROID_ASSETS:-$PROJECT_DIR/src/main/assets}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAVA=${JAVA:-java}
SCRIPT_DIR=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)

EXPLODED=$BUILD_DIR/aar-exploded
GEN_SRC=$BUILD_DIR/generated-sources/aapt
GEN_RES=$BUILD_DIR/generated-res
MERGED_ASSETS=$BUILD_DIR/merged-assets
RES_APK=$BUILD_DIR/resources.ap_
MERGED_MANIFEST=$BUILD_DIR/AndroidManifest.xml
CLASSES=$BUILD_DIR/classes
TEST_CLASSES=$BUILD_DIR/test-classes
AAR_CLASSES=$BUILD_DIR/aar-classes/main        # staging: first wins (unzip -n), then copied
AAR_TEST_CLASSES=$BUILD_DIR/aar-classes/test

die() { echo "android-resources.sh: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "'$AAPT' not found: apt-get install -y aapt android-framework-res"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing: apt-get install -y android-framework-res"
command -v unzip >/dev/null || die "unzip not found: apt-get install -y unzip"
[ -f "$MANIFEST" ] || die "no manifest at $MANIFEST"

rm -rf "$EXPLODED" "$GEN_SRC" "$GEN_RES" "$MERGED_ASSETS" "$RES_APK" "$MERGED_MANIFEST" "$BUILD_DIR/aar-classes"
mkdir -p "$EXPLODED" "$GEN_SRC" "$GEN_RES/ids/values" "$MERGED_ASSETS" "$CLASSES" "$TEST_CLASSES" \
  "$AAR_CLASSES" "$AAR_TEST_CLASSES"

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
APP_PACKAGE=$(manifest_package "$MANIFEST")
[ -n "$APP_PACKAGE" ] || die "no package=\"...\" in $MANIFEST"

# aapt 1 rejects some things that AAPT2-era AARs contain. Patch the unpacked copies:
#  - <id name="x"/> (short form)            -> <item type="id" name="x"/>
#  - <attr name="android:x" format="..."/>  -> <attr name="android:x"/> (a framework attr
#    may not be re-declared with a format inside a declare-styleable)
patch_values() {
  find "$1" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
}

RES_ARGS=()         # -S dirs, app first (highest priority), then AARs in Maven order
EXTRA_PACKAGES=()   # library packages that need an R class
LIB_MANIFESTS=()    # AndroidManifest.xml of every main AAR, Maven order
declare -A SEEN_PKG=([$APP_PACKAGE]=1)
declare -A SEEN_AAR=()
[ -d "$APP_RES" ] && RES_ARGS+=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$MERGED_ASSETS/"

explode() {  # $1 = path to .aar, $2 = where its classes go, $3 = main|test
  local aar=$1 dest=$2 kind=$3 dir pkg
  [ -n "${SEEN_AAR[$aar]:-}" ] && return 0
  SEEN_AAR[$aar]=1
  # numbered in Maven order; artifactId-version alone is not unique (androidx core vs dm7 core)
  dir=$EXPLODED/$(printf '%03d' ${#SEEN_AAR[@]})-$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -n "$dir/classes.jar" -d "$dest"; fi
  if [ -d "$dir/libs" ]; then
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -n "$jar" -d "$dest"; done
  fi
  [ "$kind" = main ] || return 0
  [ -f "$dir/AndroidManifest.xml" ] && LIB_MANIFESTS+=("$dir/AndroidManifest.xml")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    patch_values "$dir/res"
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -d "$dir/assets" ]; then cp -r -n "$dir/assets/." "$MERGED_ASSETS/"; fi
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  # A library whose R.txt is empty never references an R class: skip it.
  if [ -n "$pkg" ] && [ -z "${SEEN_PKG[$pkg]:-}" ] && { [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; }; then
    SEEN_PKG[$pkg]=1
    EXTRA_PACKAGES+=("$pkg")
  fi
}

# build-classpath writes one ':'-separated line with no final newline (so add one for read)
read_list() { if [ -f "$1" ]; then { tr ':' '\n' < "$1"; echo; } | sed '/^[[:space:]]*$/d'; fi; }
while IFS= read -r aar; do explode "$aar" "$AAR_CLASSES" main; done < <(read_list "$BUILD_DIR/aar-main.txt")
while IFS= read -r aar; do explode "$aar" "$AAR_TEST_CLASSES" test; done < <(read_list "$BUILD_DIR/aar-test.txt")
cp -R "$AAR_CLASSES/." "$CLASSES/"
cp -R "$AAR_TEST_CLASSES/." "$TEST_CLASSES/"

# aapt 1 only knows an @id/x that an earlier file declared with @+id/x; AAPT2 does not care,
# so AARs (and app layouts) use forward references. Declare every @+id up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  dirs=()
  for ((i = 1; i < ${#RES_ARGS[@]}; i += 2)); do dirs+=("${RES_ARGS[$i]}"); done
  if [ ${#dirs[@]} -gt 0 ]; then
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${dirs[@]}" 2>/dev/null | sort -u \
      | sed -E 's#@\+id/(.*)#    <item type="id" name="\1"/>#' || true
  fi
  echo '</resources>'
} > "$GEN_RES/ids/values/ids.xml"
RES_ARGS+=(-S "$GEN_RES/ids")

"$JAVA" "$SCRIPT_DIR/ManifestMerger.java" "$MERGED_MANIFEST" "$MANIFEST" ${LIB_MANIFESTS[@]+"${LIB_MANIFESTS[@]}"}

# The project's own module packages share the app's resources (same ids).
EXTRA_PACKAGES+=(${MODULE_PACKAGES:-})
extra=$(IFS=:; echo "${EXTRA_PACKAGES[*]:-}")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MERGED_MANIFEST" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" -A "$MERGED_ASSETS" \
  -J "$GEN_SRC" ${extra:+--extra-packages "$extra"} \
  -F "$RES_APK" \
  2> >(grep -v -E '^(warning: string .* has no default translation|.*: warning: .*)$' >&2)

# android:lStar (API 31) is unknown to the API 29 framework-res: patch_values dropped it from
# androidx.core's ColorStateListItem; its index field points at the library's own lStar attr
# (core >= 1.7 declares both), so ColorStateListInflaterCompat finds the field it reads.
find "$GEN_SRC" -name R.java -exec sed -i -E \
  's#^([[:space:]]*public static )(final )?int ColorStateListItem_lStar( *)=( *)([0-9]+);#&\n\1\2int ColorStateListItem_android_lStar = \5;#' {} +

# R.java comments are ~80% of the text (17 MB instead of 96 MB for ~40 packages): drop them.
find "$GEN_SRC" -name R.java -exec sed -i -e '/^[[:space:]]*\/\*.*\*\/[[:space:]]*$/d' \
  -e '/^[[:space:]]*\/\*/,/\*\//d' {} +

# Robolectric reads this from the test class path (what AGP writes for
# testOptions.unitTests.includeAndroidResources = true).
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MERGED_MANIFEST
android_merged_assets=$MERGED_ASSETS
android_resource_apk=$RES_APK
android_custom_package=$APP_PACKAGE
EOF
