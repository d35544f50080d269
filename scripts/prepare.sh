#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
# - unpacks each AAR dependency: its classes go to target/classes (test-only AARs to target/test-classes),
#   its res/ goes to aapt;
# - aapt makes R.java for the app and for each AAR's package, and the resource APK target/resources.ap_;
# - thrift-compiler turns src/main/thrift/*.thrift into Java, with the options each file names in its
#   first line (the files under src/main/thrift/include are only included: they describe the committed
#   thrift classes).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
aars=$target/aars
unpacked=$target/aar
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        touch "$dir/.done"
    fi
    classes=$target/classes
    case "$name" in androidx.test.*) classes=$target/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -x 'META-INF/*' '*/R.class' '*/R$*.class' -d "$classes" 2>/dev/null || [ $? -eq 11 ]  # 11: nothing to exclude
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# Resources
rm -rf "$target/r-src"; mkdir -p "$target/r-src"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/r-src" --extra-packages "$extra" -F "$target/resources.ap_"

# Thrift
rm -rf "$target/thrift-src"; mkdir -p "$target/thrift-src"
for idl in "$base"/src/main/thrift/*.thrift; do
    [ -e "$idl" ] || continue
    # a file names its generator options in a first line "// thrift: --gen ..."
    gen=$(sed -n '1s|^// thrift: --gen ||p' "$idl")
    thrift --gen "${gen:-java:generated_annotations=suppress}" -I "$base/src/main/thrift" -out "$target/thrift-src" "$idl"
done
