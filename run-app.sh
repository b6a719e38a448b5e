#!/bin/sh
# Builds, starts the replacement server, points the app's hostUrl setting at it and runs the manifest's LAUNCHER
# activity (SplashActivity) under Robolectric, following each screen it opens; prints what each screen shows and
# saves a PNG of it in target/screens/. See src/test/java/cn/syvivik/hua/AppLauncher.java for the options.
# Default walk: welcome animation -> enter -> log-in screen -> "browse as a guest" -> home.
cd "$(dirname "$0")" || exit 1
case "$*" in
  *-Dlaunch.click=*) exec mvn -q test -Dtest=AppLauncher "$@" ;;
  *) exec mvn -q test -Dtest=AppLauncher -Dlaunch.click=welcome_enter,free_login_btn "$@" ;;
esac
