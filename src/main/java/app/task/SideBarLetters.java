/*
 * Constant arrays of side bar letters, one array per alphabet. Each array ends with "#", and the
 * letters follow that alphabet's order, such as Ą right after A in the Polish set and Ç right
 * after C in the Turkish set.
 */
package app.task;

/**
 * The index letters of the contact lists' side bar for each alphabet, in sort order, with "#"
 * (names outside the alphabet) last.
 */
public class SideBarLetters {

    public static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public static final String[] POLISH_LETTERS = {"A", "Ą", "B", "C", "Ć", "D", "E", "Ę", "F", "G", "H", "I", "J",
            "K", "L", "Ł", "M", "N", "Ń", "O", "Ó", "P", "Q", "R", "S", "Ś", "T", "U", "V", "W", "X", "Y", "Z", "Ź",
            "Ż", "#"};

    /**
     * The Turkish set has no Q, W or X.
     */
    public static final String[] TURKISH_LETTERS = {"A", "B", "C", "Ç", "D", "E", "F", "G", "Ğ", "H", "I", "İ", "J",
            "K", "L", "M", "N", "O", "Ö", "P", "R", "S", "Ş", "T", "U", "Ü", "V", "Y", "Z", "#"};

    public static final String[] GREEK_LETTERS = {"Α", "Β", "Γ", "Δ", "Ε", "Ζ", "Η", "Θ", "Ι", "Κ", "Λ", "Μ", "Ν",
            "Ξ", "Ο", "Π", "Ρ", "Σ", "Τ", "Υ", "Φ", "Χ", "Ψ", "Ω", "#"};
}
