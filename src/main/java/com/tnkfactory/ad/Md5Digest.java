/*
 * Computes an MD5 hash incrementally. update feeds bytes through updateInternal, which buffers
 * partial 64-byte blocks and calls transform on each full block; transform packs the block into
 * little-endian words with toWords and mixes them through four rounds of helper steps. digest pads
 * a copy of the running state, so callers may keep calling update afterwards, and each later
 * digest covers all bytes given so far. Both Md5State objects and the words array belong to the
 * instance and change on every call.
 */
package com.tnkfactory.ad;

/**
 * md5 구현.
 *
 */
public final class Md5Digest {

    /**
     * Running state fed by update; digest never pads it, so hashing can continue after a digest.
     */
    private Md5State updateState;
    /**
     * Scratch copy that digest pads and finalizes; its complete flag means it already holds the
     * finished hash, and every updateInternal call clears that flag.
     */
    private Md5State digestState;
    
    /**
     * Reused 16-word buffer filled by toWords; its contents are valid only until the next toWords
     * call.
     */
    private int[] words;
    
    /**
     * MD5 padding, one 0x80 byte followed by zeros; digest uses only its first padLen bytes, which
     * range from 1 to 64.
     */
    private final static byte[] padding;

    static {
        padding = new byte[64];
        padding[0] = (byte) 0x80;
    }
    
    public Md5Digest() {
        updateState = new Md5State(this);
        digestState = new Md5State(this);
        words = new int[16];
        updateState.reset();
        digestState.complete = false;
    }
    
    public final byte[] digest() {
        
        // note: 상태값이 나누어 갱신된 내용이 잘 남도록 임시 state 변경.
        if (!digestState.complete) {
            // Copies the running state into the scratch state, so the padding below leaves
            // updateState untouched.
            digestState.complete = updateState.complete;
            System.arraycopy(updateState.buffer, 0, digestState.buffer, 0, digestState.buffer.length);
            System.arraycopy(updateState.state, 0, digestState.state, 0, digestState.state.length);
            digestState.complete = updateState.complete;
            digestState.byteCount = updateState.byteCount;
            
            // byteCount actually accumulates bits (updateInternal adds length << 3), so this is
            // the message length in bits.
            final long bitCount = digestState.byteCount;
            
            // pad output to 56 mod 64
            int index = (int) ((bitCount >>> 3) & 0x3f);
            // Pads to 8 bytes short of a block boundary: after 3 bytes, index is 3 and padLen 53,
            // reaching 56; after 60 bytes, padLen is 60, reaching 120, so the 8 length bytes end
            // at 128, two blocks.
            int padLen = (index < 56) ? (56 - index) : (120 - index);
            
            updateInternal(digestState, padding, padLen); // (md5update)
            
            // append length in bits and transform
            byte[] bits = {
                    (byte) (bitCount & 0xff),
                    (byte) ((bitCount >>> 8) & 0xff),
                    (byte) ((bitCount >>> 16) & 0xff),
                    (byte) ((bitCount >>> 24) & 0xff),
                    (byte) ((bitCount >>> 32) & 0xff),
                    (byte) ((bitCount >>> 40) & 0xff),
                    (byte) ((bitCount >>> 48) & 0xff),
                    (byte) ((bitCount >>> 56) & 0xff)};
            // Appends the bit count low byte first; afterwards the buffer is empty because every
            // byte has been transformed.
            updateInternal(digestState, bits, 8); // (md5update)
            
            // A repeated digest with no update in between skips recomputation and returns the same
            // bytes.
            digestState.complete = true;
        }
        
        int[] st = digestState.state;
        byte[] out = new byte[16];
        // Writes each state word little-endian into the 16-byte result; j steps through words
        // while i advances four bytes.
        for (int i = 0, j = 0; i < 16; j++, i += 4) {
            out[i] = (byte) ((st[j]) & 0xff);
            out[i+1] = (byte) ((st[j] >>> 8) & 0xff);
            out[i+2] = (byte) ((st[j] >>> 16) & 0xff);
            out[i+3] = (byte) ((st[j] >>> 24) & 0xff);
        }
        
        return out;
    }
    
    /**
     * Appends length bytes of input to the given state: they first fill the partly used 64-byte
     * buffer, the full buffer and each further whole block in input are transformed, and any rest
     * stays buffered for the next call.
     */
    private void updateInternal(Md5State state, byte[] input, int length) { // (md5update)

        // New data, including digest's own padding, invalidates any cached result.
        digestState.complete = false;
        
        int index = 0;
        
        // Clamps length so reads never run past the end of input.
        if ((index + length) > input.length) length = input.length - index; // note: 제한
        
        int i = 0;
        long numbits = length << 3; // note: 입력 길이의 비트 수
        
        // Number of bytes already waiting in the buffer: bits / 8, modulo 64.
        int bufIndex = (int) (state.byteCount >>> 3) & 0x3f; // note: 이미 업데이트 된 차수
        state.byteCount += numbits; // note: 업데이트 차수 누적
        
        int partLen = 64 - bufIndex; // note: 전체 버퍼에 남아 있는 공간
        // Example: with 10 buffered bytes and length 100, partLen is 54; those bytes complete and
        // transform the buffer, no further whole block fits (54 + 63 is not below 100), and the
        // last 46 bytes go to buffer[0..45], since 110 = 64 + 46.
        if (length >= partLen) {
            System.arraycopy(input, index + i, state.buffer, bufIndex, partLen);
            transform(state, toWords(state.buffer, 0)); // note: 남는 공간의 처리.
            for (i = partLen; i + 63 < length; i += 64) {
                // note: 64 바이트 단위 처리
                transform(state, toWords(input, i));
            }
            // After a transform the buffer is empty, so leftover bytes start at offset 0.
            bufIndex = 0;
        }
        if (i < length) {
            int start = i;
            // note: 나머지 처리
            for (; i < length; i++) {
                state.buffer[bufIndex + i - start] = input[index + i];
            }
        }
    }
    
    public final void update(byte[] input) {
        // Always feeds the running state, never the scratch copy used by digest.
        updateInternal(updateState, input, input.length);
    }
    
    /**
     * Packs 64 bytes starting at index into 16 ints, the first byte of each four lowest.
     */
    private int[] toWords(byte[] buf, int index) {
        int i = 0;
        for (int j = 0; j < 64; i++, j += 4) {
            words[i] = (buf[index + j] & 0xff) | ((buf[index + j + 1] & 0xff) << 8) |
                    ((buf[index + j + 2] & 0xff) << 16) | ((buf[index + j + 3] & 0xff) << 24);
        }
        return words;
    }
    
    /**
     * Each step helper adds its bitwise mix of b, c, d plus message word x and constant ac to a,
     * rotates left by s bits and adds b; the four helpers differ only in the mixing function.
     */
    private final static int roundF(int a, int b, int c, int d, int x, int s, int ac) {
        a += (b & c | ~b & d) + x + ac;
        return ((a << s) | (a >>> (32 - s)) ) + b;
    }
    
    private final static int roundG(int a, int b, int c, int d, int x, int s, int ac) {
        a += (b & d | c & ~d) + x + ac;
        return ((a << s) | (a >>> (32 - s)) ) + b;
    }
    
    private final static int roundH(int a, int b, int c, int d, int x, int s, int ac) {
        a += (b ^ c ^ d) + x + ac;
        return ((a << s) | (a >>> (32 - s)) ) + b;
    }
    
    private final static int roundI(int a, int b, int c, int d, int x, int s, int ac) {
        a += (c ^ (b | ~d)) + x + ac;
        return ((a << s) | (a >>> (32 - s)) ) + b;
    }
    
    /**
     * Processes one 64-byte block in 64 steps, four rounds of 16, each step updating one of a, b,
     * c, d in rotation with its own message word, shift and constant.
     */
    private static void transform(Md5State state, int[] blocks) { // 16 words
        
        int a = state.state[0];
        int b = state.state[1];
        int c = state.state[2];
        int d = state.state[3];

        // Round 1
        a = roundF(a, b, c, d, blocks[0],  7, 0xd76aa478);  // 1 
        d = roundF(d, a, b, c, blocks[1],  12, 0xe8c7b756); // 2 
        c = roundF(c, d, a, b, blocks[2],  17, 0x242070db); // 3 
        b = roundF(b, c, d, a, blocks[3],  22, 0xc1bdceee); // 4 
        a = roundF(a, b, c, d, blocks[4],  7,  0xf57c0faf); // 5 
        d = roundF(d, a, b, c, blocks[5],  12, 0x4787c62a); // 6 
        c = roundF(c, d, a, b, blocks[6],  17, 0xa8304613); // 7 
        b = roundF(b, c, d, a, blocks[7],  22, 0xfd469501); // 8 
        a = roundF(a, b, c, d, blocks[8],  7,  0x698098d8); // 9 
        d = roundF(d, a, b, c, blocks[9],  12, 0x8b44f7af); // 10 
        c = roundF(c, d, a, b, blocks[10], 17, 0xffff5bb1); // 11 
        b = roundF(b, c, d, a, blocks[11], 22, 0x895cd7be); // 12 
        a = roundF(a, b, c, d, blocks[12], 7,  0x6b901122); // 13 
        d = roundF(d, a, b, c, blocks[13], 12, 0xfd987193); // 14 
        c = roundF(c, d, a, b, blocks[14], 17, 0xa679438e); // 15 
        b = roundF(b, c, d, a, blocks[15], 22, 0x49b40821); // 16 
        
        // Round 2
        a = roundG(a, b, c, d, blocks[1],  5,  0xf61e2562); // 17 
        d = roundG(d, a, b, c, blocks[6],  9,  0xc040b340); // 18 
        c = roundG(c, d, a, b, blocks[11], 14, 0x265e5a51); // 19 
        b = roundG(b, c, d, a, blocks[0],  20, 0xe9b6c7aa); // 20 
        a = roundG(a, b, c, d, blocks[5],  5,  0xd62f105d); // 21 
        d = roundG(d, a, b, c, blocks[10], 9,  0x2441453);  // 22 
        c = roundG(c, d, a, b, blocks[15], 14, 0xd8a1e681); // 23 
        b = roundG(b, c, d, a, blocks[4],  20, 0xe7d3fbc8); // 24 
        a = roundG(a, b, c, d, blocks[9],  5,  0x21e1cde6); // 25 
        d = roundG(d, a, b, c, blocks[14], 9,  0xc33707d6); // 26 
        c = roundG(c, d, a, b, blocks[3],  14, 0xf4d50d87); // 27 
        b = roundG(b, c, d, a, blocks[8],  20, 0x455a14ed); // 28 
        a = roundG(a, b, c, d, blocks[13], 5,  0xa9e3e905); // 29 
        d = roundG(d, a, b, c, blocks[2],  9,  0xfcefa3f8); // 30 
        c = roundG(c, d, a, b, blocks[7],  14, 0x676f02d9); // 31 
        b = roundG(b, c, d, a, blocks[12], 20, 0x8d2a4c8a); // 32
        
        // Round 3
        a = roundH(a, b, c, d, blocks[5],  4,  0xfffa3942); // 33 
        d = roundH(d, a, b, c, blocks[8],  11, 0x8771f681); // 34 
        c = roundH(c, d, a, b, blocks[11], 16, 0x6d9d6122); // 35 
        b = roundH(b, c, d, a, blocks[14], 23, 0xfde5380c); // 36 
        a = roundH(a, b, c, d, blocks[1],  4,  0xa4beea44); // 37 
        d = roundH(d, a, b, c, blocks[4],  11, 0x4bdecfa9); // 38 
        c = roundH(c, d, a, b, blocks[7],  16, 0xf6bb4b60); // 39 
        b = roundH(b, c, d, a, blocks[10], 23, 0xbebfbc70); // 40 
        a = roundH(a, b, c, d, blocks[13], 4,  0x289b7ec6); // 41 
        d = roundH(d, a, b, c, blocks[0],  11, 0xeaa127fa); // 42 
        c = roundH(c, d, a, b, blocks[3],  16, 0xd4ef3085); // 43 
        b = roundH(b, c, d, a, blocks[6],  23, 0x4881d05);  // 44 
        a = roundH(a, b, c, d, blocks[9],  4,  0xd9d4d039); // 45 
        d = roundH(d, a, b, c, blocks[12], 11, 0xe6db99e5); // 46 
        c = roundH(c, d, a, b, blocks[15], 16, 0x1fa27cf8); // 47 
        b = roundH(b, c, d, a, blocks[2],  23, 0xc4ac5665); // 48 
        
        // Round 4
        a = roundI(a, b, c, d, blocks[0], 6, 0xf4292244); // 49 
        d = roundI(d, a, b, c, blocks[7], 10, 0x432aff97); // 50 
        c = roundI(c, d, a, b, blocks[14], 15, 0xab9423a7); // 51 
        b = roundI(b, c, d, a, blocks[5], 21, 0xfc93a039); // 52 
        a = roundI(a, b, c, d, blocks[12], 6, 0x655b59c3); // 53 
        d = roundI(d, a, b, c, blocks[3], 10, 0x8f0ccc92); // 54 
        c = roundI(c, d, a, b, blocks[10], 15, 0xffeff47d); // 55 
        b = roundI(b, c, d, a, blocks[1], 21, 0x85845dd1); // 56 
        a = roundI(a, b, c, d, blocks[8], 6, 0x6fa87e4f); // 57 
        d = roundI(d, a, b, c, blocks[15], 10, 0xfe2ce6e0); // 58 
        c = roundI(c, d, a, b, blocks[6], 15, 0xa3014314); // 59 
        b = roundI(b, c, d, a, blocks[13], 21, 0x4e0811a1); // 60 
        a = roundI(a, b, c, d, blocks[4], 6, 0xf7537e82); // 61 
        d = roundI(d, a, b, c, blocks[11], 10, 0xbd3af235); // 62 
        c = roundI(c, d, a, b, blocks[2], 15, 0x2ad7d2bb); // 63 
        b = roundI(b, c, d, a, blocks[9], 21, 0xeb86d391); // 64 
        
        // Adds the block's result onto the previous state instead of replacing it, which chains
        // the blocks together.
        state.state[0] += a;
        state.state[1] += b;
        state.state[2] += c;
        state.state[3] += d;
    }
}
