#!/usr/bin/env bash
# Build step run by Maven in the initialize phase (see pom.xml):
# 1. unpacks every AAR that Maven copied to target/aars (and target/aars-test) and puts its classes
#    on the class path (target/classes, target/test-classes);
# 2. runs aapt once: the R classes of the app and of every library, and the resource APK for Robolectric;
# 3. writes Robolectric's test_config.properties;
# 4. compiles the stand-in native libraries of stubs/native.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/native"

unpack() { # $1 aar dir, $2 classes dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$t/aar/$n
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
  done
}
unpack "$t/aars" "$t/classes"
unpack "$t/aars-test" "$t/test-classes"

res=() pkgs=()
for d in "$t"/aar/*/; do
  case "$d" in */androidx.test.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
pkgs+=(com.yixia.base com.yixia.login com.yixia.igtv.library com.yixia.hetun.comment com.yixia.video.lib)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.yixia.hetun
PROPS

jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in "$base"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$t/native/lib$(basename "$c" .c).so" "$c"
done

# The stand-in server's TLS identity for the hosts the app reaches over https with no setting of its
# own (stubs/data/hosts), and a trust store holding it, which the test and start JVMs use.
if [ ! -f "$t/stub-tls.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$t/stub-tls.p12" -storepass changeit -keypass changeit -dname "CN=stand-in server" \
    -ext "SAN=dns:reporting.example,dns:api.service.example,dns:api.video.example,dns:app.service.example,dns:api.weixin.qq.com,dns:api.weibo.com,dns:graph.qq.com,dns:localhost" >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore "$t/stub-tls.p12" -storepass changeit -file "$t/stub-tls.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$t/stub-tls.cer" -storetype PKCS12 \
    -keystore "$t/stub-trust.p12" -storepass changeit >/dev/null 2>&1
fi
