/* Stand-in for the game's native library libNativeStream (its engine-side asset streaming is not part
 * of this build): keeps a global reference to the AssetManager handed over by the game activity. */
#include <jni.h>

static jobject asset_manager;

JNIEXPORT void JNICALL Java_com_zensatra_NativeStream_SetAssetManager(JNIEnv *env, jclass cls, jobject manager)
{
    if (asset_manager != NULL)
        (*env)->DeleteGlobalRef(env, asset_manager);
    asset_manager = manager == NULL ? NULL : (*env)->NewGlobalRef(env, manager);
}
