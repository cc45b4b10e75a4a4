/*
 * Lists twelve classical pieces as separate fields. Each field is a two-element list whose first
 * entry is the composer and whose second entry is the title of the work. Every field is final and
 * wraps Arrays.asList in a new ArrayList, so the reference cannot change but the list contents can
 * still be edited.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Several composers appear more than once, so pieces are told apart by the field names, not by the
 * composer entry.
 */
public class MusicPieces {
    public final ArrayList<String> mozartSonata16 = new ArrayList<>(Arrays.asList("Wolfgang Amadeus Mozart", "Piano Sonata No.16"));
    public final ArrayList<String> lisztRhapsody2 = new ArrayList<>(Arrays.asList("Franz Liszt", "Hungarian Rhapsody No. 2"));
    public final ArrayList<String> petzoldMinuet = new ArrayList<>(Arrays.asList("Christian Petzold", "Minuet in G major"));
    public final ArrayList<String> mozartSymphony40 = new ArrayList<>(Arrays.asList("Wolfgang Amadeus Mozart", "Symphony No. 40"));
    /**
     * The escaped double quotes put real quotation marks around the nickname in the stored title.
     */
    public final ArrayList<String> beethovenFurElise = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Bagatelle in A Minor \"Für Elise\""));
    public final ArrayList<String> bachInvention8 = new ArrayList<>(Arrays.asList("Johann Sebastian Bach", "Invention No. 8 BWV 779"));
    public final ArrayList<String> beethovenSymphony9 = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Symphony No. 9, 4th mov"));
    public final ArrayList<String> beethovenSymphony5 = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Symphony No. 5, 1st mov"));
    public final ArrayList<String> beethovenSonata14 = new ArrayList<>(Arrays.asList("Ludwig van Beethoven", "Piano Sonata No.14, 1st mov"));
    public final ArrayList<String> bachToccata = new ArrayList<>(Arrays.asList("Johann Sebastian Bach", "Toccata and Fugue in D minor BWV565"));
    public final ArrayList<String> chopinSonata2 = new ArrayList<>(Arrays.asList("Frédéric Chopin", "Piano Sonata No.2, 3rd mov"));
    public final ArrayList<String> mozartSonata11 = new ArrayList<>(Arrays.asList("Wolfgang Amadeus Mozart", "Piano Sonata No.11, 3rd mov"));
}
