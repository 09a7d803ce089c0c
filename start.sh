#!/usr/bin/env bash
# Starts the program under Robolectric as a phone would: the application from the manifest, then the
# launcher activity (the game engine's stand-in), which reads commands typed on standard input.
# Arguments are settings of the run, e.g. -Dcommonsdk.channel=TAG to run another channel than the manifest's.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile </dev/null >&2
keystore=target/standin.p12
exec java -Drobolectric.usePreinstrumentedJars=false \
    -Dstandin.keystore=$keystore -Djavax.net.ssl.trustStore=$keystore -Djavax.net.ssl.trustStorePassword=changeit \
    "$@" -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" net.mellalor.qysg2d.GameStart
