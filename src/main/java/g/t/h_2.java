package g.t;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Finds, from a start index, the earliest position where any listed string occurs and returns that
 * position with the matched length, or null when nothing matches.
 */
public final class h_2 extends g.p.c.h_2 implements g.p.b.c_2<CharSequence, Integer, g.d_2<? extends Integer, ? extends Integer>> {

    @Override
    public Object a(Object input, Object startIndex) {
        g.d_2 result;
        CharSequence charSequence = (CharSequence) input;
        int intValue = ((Number) startIndex).intValue();
        List strings = this.e;
        boolean ignoreCase = this.f;
        l1:
        {
            // Case-insensitive or multi-string searches scan position by position; a single
            // case-sensitive string goes to one f_2.a call below.
            if (ignoreCase || strings.size() != 1) {
                // A negative start index is clamped to 0.
                g.q.a_2 indices = new g.q.c_2(intValue < 0 ? 0 : intValue, charSequence.length());
                if (charSequence instanceof String) {
                    int index = indices.e;
                    int last = indices.f;
                    int step = indices.g;
                    // An empty range for its step direction means no position can match.
                    if (step >= 0 ? index <= last : index >= last) {
                        while (true) {
                            Iterator iterator = strings.iterator();
                            Object found;
                            String candidate;
                            // The list is tried in order at each position, so an earlier entry
                            // wins over a later, longer one: ["ab", "abc"] in "xabc" gives
                            // position 1, length 2.
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                candidate = (String) found;
                            } while (!f_2.a(candidate, 0, (String) charSequence, index, candidate.length(), ignoreCase));
                            String match = (String) found;
                            if (match != null) {
                                Integer position = index;
                                result = new g.d_2<Integer, String>(position, match);
                                break l1;
                            }
                            // Stop at the last index instead of stepping past it.
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                        result = null;
                    } else {
                        result = null;
                    }
                } else {
                    // Same scan as the String branch, but using the CharSequence form of f_2.a.
                    int index = indices.e;
                    int last = indices.f;
                    int step = indices.g;
                    if (step >= 0 ? index <= last : index >= last) {
                        while (true) {
                            Iterator iterator = strings.iterator();
                            Object found;
                            String candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                candidate = (String) found;
                            } while (!f_2.a(candidate, 0, charSequence, index, candidate.length(), ignoreCase));
                            String match = (String) found;
                            if (match != null) {
                                Integer position = index;
                                result = new g.d_2<Integer, String>(position, match);
                                break l1;
                            }
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                        result = null;
                    } else {
                        result = null;
                    }
                }
            } else {
                int size = strings.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                } else if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                } else {
                    String str = (String) strings.get(0);
                    int indexOf = f_2.a(charSequence, str, intValue, false, 4);
                    if (indexOf >= 0) {
                        Integer position = indexOf;
                        result = new g.d_2<Integer, String>(position, str);
                    } else {
                        result = null;
                    }
                }
            }
        }
        // Turns the found position and matched string into position and match length.
        if (result != null) {
            Object start = result.e;
            Integer length = ((String) result.f).length();
            return new g.d_2<>(start, length);
        }
        return result;
    }

    public final List e;

    public final boolean f;

    public h_2(List list, boolean ignoreCase) {
        super(2);
        this.e = list;
        this.f = ignoreCase;
    }

}
