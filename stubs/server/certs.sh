#!/bin/sh
# Stand-in of the app's backend (written from the app's callers): makes the TLS material of the
# stand-in server. DIR/server.p12 (PKCS12, password changeit) holds a self-signed key pair whose SAN
# lists every host name in ./hosts (so each https host the app uses); DIR/trust.p12 (PKCS12,
# password changeit) holds that certificate as a trusted entry, for the app's JVM:
#   -Djavax.net.ssl.trustStore=DIR/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
# Usage: certs.sh DIR
set -e
DIR="${1:?usage: certs.sh DIR}"
HERE="$(cd "$(dirname "$0")" && pwd)"
KEYTOOL="keytool"
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KEYTOOL="$JAVA_HOME/bin/keytool"
mkdir -p "$DIR"
SAN="$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "dns:%s,", $i}' "$HERE/hosts")ip:127.0.0.1"
rm -f "$DIR/server.p12" "$DIR/trust.p12" "$DIR/server.crt"
"$KEYTOOL" -genkeypair -noprompt -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stub-server, OU=stand-in, O=zhixing, C=CN" -ext "SAN=$SAN" \
  -keystore "$DIR/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$KEYTOOL" -exportcert -rfc -alias stub-server -keystore "$DIR/server.p12" -storetype PKCS12 -storepass changeit -file "$DIR/server.crt"
"$KEYTOOL" -importcert -noprompt -alias stub-server -file "$DIR/server.crt" \
  -keystore "$DIR/trust.p12" -storetype PKCS12 -storepass changeit
echo "wrote $DIR/server.p12, $DIR/trust.p12 and $DIR/server.crt"
