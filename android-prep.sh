#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Called by maven-antrun-plugin.
#
#   android-prep.sh main <basedir> <builddir>
#     1. copies src/main/java, less the files named in pending.txt, to <builddir>/main-src
#     2. unpacks every AAR that maven-dependency-plugin copied to <builddir>/aar/main-files
#        and extracts their classes.jar and libs/*.jar into <builddir>/classes
#     3. runs Debian's aapt (v1): src/main/res + every AAR res/ (+ src/main/assets) -> R.java for the
#        app package, cn.belletro.baseframe and each AAR with an R.txt, and <builddir>/resources.ap_
#   android-prep.sh test <basedir> <builddir>
#     unpacks the test-only AARs and extracts their classes into <builddir>/test-classes
set -euo pipefail
mode=$1
base=$2
target=$3
framework=/usr/share/android-framework-res/framework-res.apk

unzip_to() {  # unzip_to <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

unpack_aars() {  # unpack_aars <files dir> <aar dir> <classes dir>
  local files=$1 aars=$2 classes=$3 f d j
  rm -rf "$aars" && mkdir -p "$aars" "$classes"
  [ -d "$files" ] || return 0
  for f in "$files"/*.aar; do
    [ -e "$f" ] || continue
    d="$aars/$(basename "$f" .aar)"
    unzip_to "$(cd "$(dirname "$f")" && pwd)/$(basename "$f")" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip_to "$(cd "$(dirname "$j")" && pwd)/$(basename "$j")" "$classes"
    done
  done
  rm -rf "$classes/META-INF"
}

case "$mode" in
  main)
    command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
    [ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }
    src="$target/main-src"
    rm -rf "$src" && mkdir -p "$src" && cp -r "$base/src/main/java/." "$src/"
    pending=${PENDING_LIST:-$base/pending.txt}  # PENDING_LIST=/dev/null builds every file
    if [ -f "$pending" ]; then
      grep -v '^\s*\(#\|$\)' "$pending" | while read -r p; do rm -rf "$src/${p#src/main/java/}"; done
    fi
    unpack_aars "$target/aar/main-files" "$target/aar/main" "$target/classes"

    gen="$target/generated-sources/r"
    rm -rf "$gen" && mkdir -p "$gen"
    res_args=()
    packages="cn.belletro.baseframe"
    for d in "$target"/aar/main/*/; do
      d=${d%/}
      [ -d "$d/res" ] && res_args+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
        packages="$packages:$p"
      fi
    done
    assets=()
    [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
    aapt package -f -m --auto-add-overlay \
      -M "$base/src/main/AndroidManifest.xml" \
      -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
      -I "$framework" \
      -J "$gen" \
      -F "$target/resources.ap_" \
      --extra-packages "$packages"
    echo "android-prep: $(ls "$target/aar/main" | wc -l) AARs, $(find "$gen" -name R.java | wc -l) R.java, $target/resources.ap_"
    ;;
  test)
    unpack_aars "$target/aar/test-files" "$target/aar/test" "$target/test-classes"
    echo "android-prep: $(ls "$target/aar/test" | wc -l) test AARs"
    ;;
  *) echo "usage: $0 main|test <basedir> <builddir>" >&2; exit 2 ;;
esac
