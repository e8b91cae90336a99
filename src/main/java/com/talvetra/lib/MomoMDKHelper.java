package com.talvetra.lib;

/**
 * Momo mdk sdk for game
 *
 */
public class MomoMDKHelper {
}
