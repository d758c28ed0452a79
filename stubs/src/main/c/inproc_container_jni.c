/*
 * Stand-in for the native in-process container library (libinproc_container_jni): implements
 * JniFacade's native methods by handing each call on to the Java half,
 * com.torvevia.stubs.container.NativeContainer. As IContainerFacade asks, nothing is thrown into
 * Java: a failure of the Java half is cleared and reported through the status object.
 */
#include <jni.h>

#define CONTAINER "com/torvevia/stubs/container/NativeContainer"
#define STRING "Ljava/lang/String;"

/* The Java half's static method, or NULL with an exception pending. */
static jmethodID method(JNIEnv *env, jclass *container, const char *name, const char *signature)
{
    if ((*env)->ExceptionCheck(env))
        return NULL;
    *container = (*env)->FindClass(env, CONTAINER);
    return *container == NULL ? NULL : (*env)->GetStaticMethodID(env, *container, name, signature);
}

/* Clears a pending exception into status (code 1, the exception's text); returns 1 if there was one. */
static int failed(JNIEnv *env, jobject status)
{
    jthrowable error = (*env)->ExceptionOccurred(env);
    if (error == NULL)
        return 0;
    (*env)->ExceptionClear(env);
    jclass throwable = (*env)->FindClass(env, "java/lang/Throwable");
    jobject text = (*env)->CallObjectMethod(env, error,
        (*env)->GetMethodID(env, throwable, "toString", "()" STRING));
    jclass statusClass = (*env)->GetObjectClass(env, status);
    (*env)->CallVoidMethod(env, status, (*env)->GetMethodID(env, statusClass, "code", "(I)V"), 1);
    (*env)->CallVoidMethod(env, status, (*env)->GetMethodID(env, statusClass, "message", "(" STRING ")V"), text);
    return 1;
}

static jobject field(JNIEnv *env, jobject ci, const char *name)
{
    if ((*env)->ExceptionCheck(env))
        return NULL;
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, ci), name, STRING);
    return id == NULL ? NULL : (*env)->GetObjectField(env, ci, id);
}

/* Calls a method of the Java half that takes and returns nothing. */
static void run(JNIEnv *env, jobject status, const char *name)
{
    jclass container;
    jmethodID m = method(env, &container, name, "()V");
    if (m != NULL)
        (*env)->CallStaticVoidMethod(env, container, m);
    failed(env, status);
}

/* Calls a getter of the Java half; NULL on failure. */
static jstring get(JNIEnv *env, jobject status, const char *name)
{
    jclass container;
    jobject ref = NULL;
    jmethodID m = method(env, &container, name, "()" STRING);
    if (m != NULL)
        ref = (*env)->CallStaticObjectMethod(env, container, m);
    return failed(env, status) ? NULL : (jstring) ref;
}

JNIEXPORT void JNICALL Java_com_torvevia_generic_container_inproc_internal_JniFacade_initContainer(
    JNIEnv *env, jobject self, jobject ci, jobject status)
{
    jclass container;
    jobject owner = field(env, ci, "isOrbOwner");
    jobject descriptor = field(env, ci, "descriptorFile");
    jobject ior = field(env, ci, "extensionFactoryIOR");
    jmethodID m = method(env, &container, "init", "(" STRING STRING STRING ")V");
    if (m != NULL)
        (*env)->CallStaticVoidMethod(env, container, m, owner, descriptor, ior);
    failed(env, status);
}

JNIEXPORT void JNICALL Java_com_torvevia_generic_container_inproc_internal_JniFacade_startContainer(
    JNIEnv *env, jobject self, jboolean blockingMode, jobject status)
{
    jclass container;
    jmethodID m = method(env, &container, "start", "(Z)V");
    if (m != NULL)
        (*env)->CallStaticVoidMethod(env, container, m, blockingMode);
    failed(env, status);
}

JNIEXPORT void JNICALL Java_com_torvevia_generic_container_inproc_internal_JniFacade_stopContainer(
    JNIEnv *env, jobject self, jobject status)
{
    run(env, status, "stop");
}

JNIEXPORT void JNICALL Java_com_torvevia_generic_container_inproc_internal_JniFacade_destroyContainer(
    JNIEnv *env, jobject self, jobject status)
{
    run(env, status, "destroy");
}

JNIEXPORT jstring JNICALL Java_com_torvevia_generic_container_inproc_internal_JniFacade_getWorkEntityFactoryRef(
    JNIEnv *env, jobject self, jobject status)
{
    return get(env, status, "getWorkEntityFactoryRef");
}

JNIEXPORT jstring JNICALL Java_com_torvevia_generic_container_inproc_internal_JniFacade_getGenericContainerAdminRef(
    JNIEnv *env, jobject self, jobject status)
{
    return get(env, status, "getGenericContainerAdminRef");
}
