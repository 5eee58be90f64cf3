#!/usr/bin/env bash
# Run by the build (pom.xml): Maven puts no AAR on a class path, so this unpacks the AARs it copied to
# target/aars into target/classes (test ones into target/test-classes), then has Debian's aapt make R
# for the app and for each library with resources, and the resources apk that Robolectric reads.
set -e
cd "$(dirname "$0")/target"
res=() packages=()
for kind in main test; do
  classes=$([ $kind = main ] && echo classes || echo test-classes)
  mkdir -p $classes
  for aar in aars/$kind/*.aar; do
    [ -f "$aar" ] || continue
    dir=aar/$kind/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $classes
    done
    if [ $kind = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
