package app.nav;

import app.encoding.J4_2;

public final class LoadMapCoroutine extends X3.g_2 implements f4.p_2 {
    public final f4.a_2 block;

    public LoadMapCoroutine(f4.a_2 block, V3.d_2 continuation) {
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        r4.w_2 scope = (r4.w_2) obj;
        return ((LoadMapCoroutine) i((V3.d_2) obj2, scope)).l(R3.q.a);
    }

    @Override
    public final V3.d_2 i(V3.d_2 continuation, Object obj) {
        // Each start gets a fresh instance that shares the same block.
        return new LoadMapCoroutine(this.block, continuation);
    }

    @Override
    public final Object l(Object obj) {
        W3.a_2 suspended = W3.a_2.COROUTINE_SUSPENDED;
        J4_2.b(obj);
        // The block's return value is the coroutine's result, and it runs without suspending.
        return this.block.a();
    }
}
