package de.dormerex.rzpro.items.mischungen;

/**
 * One entry of the mixture query history (MischungsAbfrageListe): the mixture that was shown.
 */
public class MischungsAbfrageItem {
}
