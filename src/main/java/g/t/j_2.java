package g.t;

public final class j_2 extends g.p.c.h_2 implements g.p.b.b_2<g.q.c_2, String> {

    @Override
    public Object a(Object range) {
        String substring;
        g.q.c_2 indexRange = (g.q.c_2) range;
        substring = f_2.a(this.e, indexRange);
        return substring;
    }

    public final CharSequence e;

    public j_2(CharSequence charSequence) {
        super(1);
        this.e = charSequence;
    }

}
