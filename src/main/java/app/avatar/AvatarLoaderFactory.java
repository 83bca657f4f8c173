/*
 * Supplies a new AvatarModelLoader on every call, ignoring the passed factory.
 */
package app.avatar;

import w.o_2;
import w.p_2;
import w.s_2;

public class AvatarLoaderFactory implements p_2 {

    /**
     * {@inheritDoc}
     */
    @Override
    public o_2 d(s_2 multiFactory) {
        return new AvatarModelLoader();
    }

}
