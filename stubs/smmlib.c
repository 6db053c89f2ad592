/*
 * Stand-in for smmlib, the vendor's key-management client, and for its key server (KMC): neither
 * can be had here. It holds the five functions that com.syviren.tms.other.Smmlib binds. The keys
 * of a meter are derived from its number, so each meter gets its own AK and EK.
 * Built by .ci/services: gcc -shared -fPIC -o stubs/smmlib.so stubs/smmlib.c
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int connected;
} client_t;

void *CreateClient(const char *param, int *result) {
    (void)param;
    (void)result;
    return calloc(1, sizeof(client_t));
}

void FreeClient(void *client) {
    free(client);
}

int Connect(void *client, const char *url, int port) {
    (void)url;
    (void)port;
    if (client == NULL) {
        return -1;
    }
    ((client_t *)client)->connected = 1;
    return 0;
}

int Disconnect(void *client) {
    if (client != NULL) {
        ((client_t *)client)->connected = 0;
    }
    return 0;
}

/* 16 bytes as 32 hex characters, from the meter number and the key's label */
static void derive_key(const char *meter, const char *label, char *hex) {
    uint64_t h = 1469598103934665603ULL;
    const char *parts[2] = {label, meter};
    for (int p = 0; p < 2; p++) {
        for (const char *c = parts[p]; *c; c++) {
            h = (h ^ (unsigned char)*c) * 1099511628211ULL;
        }
    }
    for (int i = 0; i < 16; i++) {
        h = (h ^ (uint64_t)i) * 1099511628211ULL;
        sprintf(hex + 2 * i, "%02X", (unsigned)(h >> 56));
    }
}

/* keyName: {"reg":"...","meter":"<number>",...}; writes the module info and returns its length */
int CMGetDeviceKey(void *client, const char *keyName, char *out) {
    char meter[64];
    char ak[33];
    char ek[33];
    const char *start;
    const char *end;
    size_t len;

    if (client == NULL || !((client_t *)client)->connected) {
        return -2;
    }
    start = strstr(keyName, "\"meter\":\"");
    if (start == NULL) {
        return -3;
    }
    start += strlen("\"meter\":\"");
    end = strchr(start, '"');
    len = end == NULL ? 0 : (size_t)(end - start);
    if (len == 0 || len >= sizeof(meter)) {
        return -3;
    }
    memcpy(meter, start, len);
    meter[len] = '\0';
    derive_key(meter, "AK", ak);
    derive_key(meter, "EK", ek);
    /* the caller's buffer holds 4096 bytes */
    return snprintf(out, 4096, "{\"meter\":\"%s\",\"module\":[{\"type\":\"1\",\"key\":\"%s\"},{\"type\":\"2\",\"key\":\"%s\"}]}",
                    meter, ak, ek);
}
