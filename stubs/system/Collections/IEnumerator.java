// Converter runtime stand-in: System.Collections.IEnumerator, and its walk over a Java list.
package system.Collections;

import java.util.List;

public interface IEnumerator
{
    boolean MoveNext();

    Object get_Current();

    /** Walks a list from before its first item. */
    class OfList implements IEnumerator
    {
        private final List<?> list;
        private int i = -1;

        public OfList(List<?> list)
        {
            this.list = list;
        }

        public boolean MoveNext()
        {
            return ++i < list.size();
        }

        public Object get_Current()
        {
            return list.get(i);
        }
    }
}
