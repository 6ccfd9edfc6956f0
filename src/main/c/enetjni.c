/*
 * JNI glue between com.telvetor.zdrive.p2p.enet (Host, Peer, Packet, Event) and libenet 1.3.
 *
 * Each Java object holds a direct ByteBuffer whose address is the native struct (ENetHost,
 * ENetPeer, ENetPacket, ENetEvent). ENet is not thread-safe: one thread services a host while
 * others send on its peers, so every call that touches a host or its peers runs under one lock.
 * Host.service() polls the host under the lock, waits for the socket without it, and polls again,
 * so senders are held back at most for one poll.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <arpa/inet.h>
#include <enet/enet.h>

static pthread_mutex_t enet_lock = PTHREAD_MUTEX_INITIALIZER;

static void *address_of(JNIEnv *env, jobject state)
{
    return (state == NULL) ? NULL : (*env)->GetDirectBufferAddress(env, state);
}

static void set_address(ENetAddress *address, jint host, jint port)
{
    /* host is the IPv4 address with its first byte highest; ENet keeps it in network order. */
    address->host = htonl((enet_uint32) host);
    address->port = (enet_uint16) port;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    if (enet_initialize() != 0) {
        return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}

/* ---- Host ---- */

JNIEXPORT jobject JNICALL Java_com_telvetor_zdrive_p2p_enet_Host_create(JNIEnv *env, jclass cls,
        jint host, jint port, jint peerCount, jint channelLimit, jint incomingBandwidth,
        jint outgoingBandwidth)
{
    ENetAddress address;
    ENetHost *h;
    (void) cls;
    set_address(&address, host, port);
    h = enet_host_create(&address, (size_t) peerCount, (size_t) channelLimit,
            (enet_uint32) incomingBandwidth, (enet_uint32) outgoingBandwidth);
    if (h == NULL) {
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, h, sizeof(ENetHost));
}

JNIEXPORT jobject JNICALL Java_com_telvetor_zdrive_p2p_enet_Host_connect(JNIEnv *env, jclass cls,
        jobject state, jint host, jint port, jint channelCount, jint data)
{
    ENetHost *h = address_of(env, state);
    ENetAddress address;
    ENetPeer *peer;
    (void) cls;
    if (h == NULL) {
        return NULL;
    }
    set_address(&address, host, port);
    pthread_mutex_lock(&enet_lock);
    peer = enet_host_connect(h, &address, (size_t) channelCount, (enet_uint32) data);
    if (peer != NULL) {
        enet_host_flush(h);
    }
    pthread_mutex_unlock(&enet_lock);
    if (peer == NULL) {
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, peer, sizeof(ENetPeer));
}

JNIEXPORT jint JNICALL Java_com_telvetor_zdrive_p2p_enet_Host_service(JNIEnv *env, jclass cls,
        jobject state, jobject eventState, jint timeout)
{
    ENetHost *h = address_of(env, state);
    ENetEvent *event = address_of(env, eventState);
    enet_uint32 condition;
    int result;
    (void) cls;
    if (h == NULL || event == NULL) {
        return -1;
    }
    pthread_mutex_lock(&enet_lock);
    result = enet_host_service(h, event, 0);
    pthread_mutex_unlock(&enet_lock);
    if (result != 0 || timeout <= 0) {
        return result;
    }
    condition = ENET_SOCKET_WAIT_RECEIVE | ENET_SOCKET_WAIT_INTERRUPT;
    if (enet_socket_wait(h->socket, &condition, (enet_uint32) timeout) != 0) {
        return -1;
    }
    pthread_mutex_lock(&enet_lock);
    result = enet_host_service(h, event, 0);
    pthread_mutex_unlock(&enet_lock);
    return result;
}

JNIEXPORT void JNICALL Java_com_telvetor_zdrive_p2p_enet_Host_destroy(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetHost *h = address_of(env, state);
    (void) cls;
    if (h != NULL) {
        pthread_mutex_lock(&enet_lock);
        enet_host_destroy(h);
        pthread_mutex_unlock(&enet_lock);
    }
}

/* ---- Peer ---- */

JNIEXPORT jint JNICALL Java_com_telvetor_zdrive_p2p_enet_Peer_send(JNIEnv *env, jclass cls,
        jobject state, jint channelID, jobject packetState)
{
    ENetPeer *peer = address_of(env, state);
    ENetPacket *packet = address_of(env, packetState);
    int result;
    (void) cls;
    if (peer == NULL || packet == NULL || channelID < 0 || channelID > 255) {
        return -1;
    }
    pthread_mutex_lock(&enet_lock);
    result = enet_peer_send(peer, (enet_uint8) channelID, packet);
    if (result == 0) {
        enet_host_flush(peer->host);
    }
    pthread_mutex_unlock(&enet_lock);
    return result;
}

JNIEXPORT jint JNICALL Java_com_telvetor_zdrive_p2p_enet_Peer_outgoingQueueLength(JNIEnv *env,
        jclass cls, jobject state)
{
    ENetPeer *peer = address_of(env, state);
    size_t length;
    (void) cls;
    if (peer == NULL) {
        return 0;
    }
    pthread_mutex_lock(&enet_lock);
    length = enet_list_size(&peer->outgoingCommands) + enet_list_size(&peer->sentReliableCommands);
    pthread_mutex_unlock(&enet_lock);
    return (jint) length;
}

JNIEXPORT jint JNICALL Java_com_telvetor_zdrive_p2p_enet_Peer_state(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetPeer *peer = address_of(env, state);
    jint peerState;
    (void) cls;
    if (peer == NULL) {
        return ENET_PEER_STATE_DISCONNECTED;
    }
    pthread_mutex_lock(&enet_lock);
    peerState = (jint) peer->state;
    pthread_mutex_unlock(&enet_lock);
    return peerState;
}

/* ---- Packet ---- */

JNIEXPORT jobject JNICALL Java_com_telvetor_zdrive_p2p_enet_Packet_create(JNIEnv *env, jclass cls,
        jbyteArray data, jint flags)
{
    jsize length = (*env)->GetArrayLength(env, data);
    ENetPacket *packet;
    (void) cls;
    packet = enet_packet_create(NULL, (size_t) length, (enet_uint32) flags & ~ENET_PACKET_FLAG_NO_ALLOCATE);
    if (packet == NULL) {
        return NULL;
    }
    if (length > 0) {
        (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) packet->data);
    }
    return (*env)->NewDirectByteBuffer(env, packet, sizeof(ENetPacket));
}

JNIEXPORT jobject JNICALL Java_com_telvetor_zdrive_p2p_enet_Packet_bytes(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetPacket *packet = address_of(env, state);
    (void) cls;
    if (packet == NULL || packet->data == NULL || packet->dataLength == 0) {
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, packet->data, (jlong) packet->dataLength);
}

JNIEXPORT void JNICALL Java_com_telvetor_zdrive_p2p_enet_Packet_destroy(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetPacket *packet = address_of(env, state);
    (void) cls;
    if (packet != NULL) {
        enet_packet_destroy(packet);
    }
}

/* ---- Event ---- */

JNIEXPORT jobject JNICALL Java_com_telvetor_zdrive_p2p_enet_Event_type(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetEvent *event = address_of(env, state);
    const char *name;
    jclass typeClass;
    jfieldID field;
    (void) cls;
    switch (event == NULL ? ENET_EVENT_TYPE_NONE : event->type) {
    case ENET_EVENT_TYPE_CONNECT:
        name = "Connect";
        break;
    case ENET_EVENT_TYPE_DISCONNECT:
        name = "Disconnect";
        break;
    case ENET_EVENT_TYPE_RECEIVE:
        name = "Receive";
        break;
    default:
        name = "None";
        break;
    }
    typeClass = (*env)->FindClass(env, "com/telvetor/zdrive/p2p/enet/Event$Type");
    if (typeClass == NULL) {
        return NULL;
    }
    field = (*env)->GetStaticFieldID(env, typeClass, name,
            "Lcom/telvetor/zdrive/p2p/enet/Event$Type;");
    if (field == NULL) {
        return NULL;
    }
    return (*env)->GetStaticObjectField(env, typeClass, field);
}

JNIEXPORT jint JNICALL Java_com_telvetor_zdrive_p2p_enet_Event_data(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetEvent *event = address_of(env, state);
    (void) cls;
    return (event == NULL) ? 0 : (jint) event->data;
}

JNIEXPORT jobject JNICALL Java_com_telvetor_zdrive_p2p_enet_Event_peer(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetEvent *event = address_of(env, state);
    (void) cls;
    if (event == NULL || event->peer == NULL) {
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, event->peer, sizeof(ENetPeer));
}

JNIEXPORT jobject JNICALL Java_com_telvetor_zdrive_p2p_enet_Event_packet(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetEvent *event = address_of(env, state);
    (void) cls;
    if (event == NULL || event->packet == NULL) {
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, event->packet, sizeof(ENetPacket));
}

JNIEXPORT jbyte JNICALL Java_com_telvetor_zdrive_p2p_enet_Event_channelID(JNIEnv *env, jclass cls,
        jobject state)
{
    ENetEvent *event = address_of(env, state);
    (void) cls;
    return (event == NULL) ? 0 : (jbyte) event->channelID;
}

JNIEXPORT jint JNICALL Java_com_telvetor_zdrive_p2p_enet_Event_sizeof(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return (jint) sizeof(ENetEvent);
}
