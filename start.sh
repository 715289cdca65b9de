#!/usr/bin/env bash
# Starts the program under Robolectric: `bash start.sh [seconds] [png]` (defaults 10, target/screen.png).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
    -Dmaven.repo.local="$(mvn -q -B help:evaluate -Dstyle.color=never -Dexpression=settings.localRepository -DforceStdout | sed "s/\x1b\[[0-9;]*m//g")" \
    -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=target/stub-server/trust.p12 \
    -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12 \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.android.zhixing.Launch "$@"
