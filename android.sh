#!/usr/bin/env bash
# Run by pom.xml at generate-sources: unpacks the AARs' classes into target/classes (test-scope ones
# into target/test-classes) and packages src/main/res with their res through Debian's aapt, for the
# library R classes and Robolectric's resource apk. $1, when set, replaces R.string.config_url.
set -eu
t=target
rm -rf $t/aar/x $t/r $t/config
mkdir -p $t/aar/x $t/r $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
if [ -n "${1:-}" ]; then
  mkdir -p $t/config/values
  echo "<resources><string name=\"config_url\">$1</string></resources>" > $t/config/values/strings.xml
  res=(-S $t/config "${res[@]}")
fi
for scope in main test; do
  out=$t/classes; [ $scope = main ] || out=$t/test-classes
  for aar in $t/aar/$scope/*.aar; do
    d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ ! -e "$jar" ] || unzip -qo "$jar" -d $out
    done
    if [ $scope = main ] && [ -d "$d/res" ]; then
      # aapt 1 knows neither <id name=> nor the API 31+ attributes of res/*-v3x.
      rm -rf "$d"/res/*-v3[0-9]*
      grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
  done
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/app.apk -m -J $t/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# R.java stays the app's R; public.xml gives its resources the same ids.
rm $t/r/com/mirivo/skylivetv/R.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/app.apk" "$PWD/src/main/AndroidManifest.xml" \
  > $t/test-classes/com/android/tools/test_config.properties
