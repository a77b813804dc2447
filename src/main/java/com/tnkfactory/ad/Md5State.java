package com.tnkfactory.ad;

final class Md5State {
    
    final Md5Digest owner;
  
    boolean complete; // note: 업데이트가 끝났는지 여부
    int[] state; // note: 업데이트가 진행되면서 누적된 값
    long byteCount; // note: 업데이트가 진행되면서 누적된 비트 수
    byte[] buffer; // note: 업데이트가 진행되다가 마지막 블록
    
    Md5State(Md5Digest owner) {
        this.owner = owner;
        this.complete = true;
        this.state = new int[4];
        this.buffer = new byte[64];

        reset();
    }
    
    /**
     * Sets the four starting words and zeroes the count. buffer and complete are left as they are.
     */
    final void reset() {
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        byteCount = 0L;
    }
}
