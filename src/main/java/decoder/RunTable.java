package decoder;

public abstract class RunTable
{
    public static final float[][] table = new float[2787][8];

    // Fill the table with the lengths of the eight bit runs of each pattern,
    // taken from the lowest bit upwards and stored from the last slot backwards
    static
    {
        for (int i = 0; i < table.length; i++)
        {
            int getbit = patterns.SymbolTable.symbols[i], prevbit = (getbit & 1);
            for(int j = 0; j < 8; j++)
            {
                float count = 0;
                int bit;
                // A run ends only when the bit changes, so each symbol needs eight changes or this
                // loop never ends.
                while (prevbit == (bit = getbit & 1))
                {
                    count++;
                    getbit >>= 1;
                }
                // For example, a 3-bit run stores 3/17, about 0.176.
                table[i][7 - j] = count / 17.0f; // Run length as a fraction of 17
                prevbit = bit;
            }
        }
    }
}
