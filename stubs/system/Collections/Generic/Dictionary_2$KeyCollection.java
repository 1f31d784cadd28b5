// Converter runtime stand-in: System.Collections.Generic.Dictionary<TKey,TValue>.KeyCollection, a live view of a dictionary's keys.
package system.Collections.Generic;

public class Dictionary_2$KeyCollection extends system.Object
{
    private final Dictionary_2 dictionary;

    Dictionary_2$KeyCollection(Dictionary_2 dictionary)
    {
        this.dictionary = dictionary;
    }

    /** Copies the keys, in enumeration order, into the array from nIndex on. */
    public void CopyTo$V$KeyCollection$ALSystem_Object$$$TKey$I$(Object[] array, int nIndex)
    {
        // A short array is partly filled before it throws; .NET checks the room first.
        for (Object key : dictionary.map.keySet())
            array[nIndex++] = key;
    }

    public Dictionary_2$KeyCollection$Enumerator GetEnumerator$TL_L_LSystem_Collections_Generic_Dictionary_2$$_KeyCollection$$_Enumerator$$$LSystem_Object$$$TKey$$LSystem_Object$$$TValue$$T$KeyCollection$$()
    {
        return new Dictionary_2$KeyCollection$Enumerator(dictionary.map.keySet().iterator());
    }
}
