#!/bin/sh
# Stand-in of the app's backend: builds it and starts it on 127.0.0.1:80 and :443 (as root), with its
# key store in target/stub-server. It ends when its standard input closes (Ctrl-D in a terminal).
set -e
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java -cp "target/test-classes:$(cat target/classpath.txt)" server.StubServer target/stub-server
