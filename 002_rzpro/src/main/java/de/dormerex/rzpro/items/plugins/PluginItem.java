package de.dormerex.rzpro.items.plugins;

/**
 * Eintrag der PluginListe. Der vorhandene Code verwendet ihn nur als Typ der Liste und ruft
 * keine Eigenschaften auf, daher hält er nichts.
 */
public class PluginItem
{
}
