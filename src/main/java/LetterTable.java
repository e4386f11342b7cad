public final class LetterTable
{
    /**
     * Indexed by letter minus 'a', from 0 for a to 25 for z.
     */
    private short[] letterValues = new short[26]; /* Value per letter */
    private short[] letterValuesCopy = new short[26]; /* Copy of the values above */
    private short[] digitValues = new short[10];

    public LetterTable()
    {
        letterValues[8] = 10; // i
        letterValues[4] = 13; // e
        letterValues[23] = 19; // x
        letterValues[25] = letterValues[13] = letterValues[2] = 15; // z, n, c
        letterValues[19] = letterValues[15] = letterValues[0] = 16; // t, p, a
        letterValues[24] = letterValues[10] = letterValues[7] = 18; // y, k, h
        letterValues[6] = letterValues[3] = letterValues[1] = 17; // g, d, b
        letterValues[17] = letterValues[16] = letterValues[14] = 17; // r, q, o
        letterValues[21] = letterValues[20] = 17; // v, u
        letterValues[18] = letterValues[9] = 12; // s, j
        letterValues[11] = letterValues[5] = 14; // l, f
        letterValues[12] = 20; // m
        letterValues[22] = 25; // w

        // letterValuesCopy keeps these starting values.
        for (int i = 0; i < 26; i++)
            letterValuesCopy[i] = letterValues[i];

        // Every digit gets 14 except 1, which gets 8, and 7, which gets 12.
        for (int i = 0; i < 10; i++)
            digitValues[i] = 14;

        digitValues[1] = 8;
        digitValues[7] = 12;
    }
}
