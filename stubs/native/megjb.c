/* Stand-in for the carrier billing native library libmegjb.so: CmgameApplication loads it at start; it holds nothing. */
