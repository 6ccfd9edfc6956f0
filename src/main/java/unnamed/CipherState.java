package unnamed;

/**
 * The words the bitsliced circuit (StatePermutation, StatePermutation2, BitsliceUpdater,
 * DefaultBlockTransform) reads and writes. Each bit position of the words is one lane of the
 * circuit. The first group is named as three of the circuit files name them, the w words as
 * BitsliceUpdater does; a new state starts with every word 0. Generated: one field per word the
 * four files use.
 */
final class CipherState {

    long a, b, c, d, e, f, g, h, i, j, k, l;
    long m, n, o, p, q, r, s, t, u, v, w, x;
    long y, z, A, B, C, D, E, F, G, H, I, J;
    long K, L, M, N, O, P, Q, R, S, T, U, V;
    long W, X, Y, Z, aa, ab, ac, ad, ae, af, ag, ah;
    long ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at;
    long au, av, aw, ax, ay, az, aA, aB, aC, aD, aE, aF;
    long aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR;
    long aS, aT, aU, aV, aW, aX, aY, aZ, ba, bb, bc, bd;
    long be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
    long bq, br, bs, bt, bu, bv, bw, bx, by, bz, bA, bB;
    long bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN;
    long bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ;
    long ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl;
    long cm, cn, co, cp, cq, cr, cs, ct, cu, cv, cw, cx;
    long cy, cz, cA, cB, cC, cD, cE, cF, cG, cH, cI, cJ;
    long cK, cL, cM;

    long w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11;
    long w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23, w24;
    long w25, w26, w27, w28, w29, w31, w32, w33, w34, w35, w36, w37;
    long w38, w39, w40, w41, w42, w44, w45, w47, w48, w49, w50, w52;
    long w53, w54, w56, w57, w58, w59, w60, w61, w62, w63, w64, w65;
    long w66, w67, w68, w69, w70, w71, w72, w73, w74, w75, w76, w77;
    long w78, w79, w80, w81, w82, w84, w85, w86, w87, w88, w89, w91;
    long w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w103;
    long w104, w105, w106, w107, w108, w110, w111, w112, w113, w114, w115, w116;
    long w117, w118, w119, w120, w121, w122, w123, w124, w125, w126, w127, w128;
    long w129, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139, w140;
    long w141, w142, w143, w144, w145, w146, w147, w149, w150, w151, w152, w153;
    long w154, w155, w157, w158, w159, w160, w161, w162, w163, w164;
}
