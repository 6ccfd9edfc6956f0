/*
 * Applies one fixed, branch-free boolean circuit to the words held in a shared CipherState. The
 * process method reads and rewrites dozens of its fields in a single straight-line run of AND,
 * AND-NOT, OR, XOR and NOT steps. No shifts or arithmetic occur, so each bit position of the
 * fields is computed independently of every other. Fields serve as inputs, scratch space and
 * results at once. Some are overwritten as temporaries; others take a new term XOR-ed into their
 * previous value, and each such updated field then gates the next stretch of steps. The statement
 * order is therefore the data flow itself, and each call continues from whatever the previous call
 * left in the state.
 */
package unnamed;

/**
 * A BlockTransform whose only data is the CipherState reference given at construction; all reads
 * and writes done by process go through that object, so every holder of the same CipherState sees
 * the changes.
 */
final class DefaultBlockTransform implements BlockTransform {

  /**
   * Assigned once and never replaced, but the object it points to is mutated on every process
   * call; a new DefaultBlockTransform over a fresh or reset state is the only way to start from
   * known field values.
   */
  final CipherState state;

  /**
   * Stores the reference as given, with no check; a null state only surfaces as a
   * NullPointerException on the first field access inside process.
   */
  DefaultBlockTransform(CipherState state) {
    this.state = state;
  }

  // Evaluates a fixed boolean circuit over the words held in state; input and output are not read or written.
  @Override public void process(byte[] input, byte[] output) {
    // These four steps give b = (((A & ao) ^ bJ) | Q) & ~bu, evaluated bit by bit; for a bit with
    // A=1, ao=1, bJ=0, Q=0 the result is 1, and setting that bit of bu to 1 forces it to 0.
    state.b = state.A & state.ao;
    state.b = state.bJ ^ state.b;
    state.b = state.b | state.Q;
    state.b = state.b & ~state.bu;
    // cv is scratch here: A & ~e XOR Y is folded into bO, and bO must be updated before b reads it
    // just below, or b would take the stale bO.
    state.cv = state.A & ~state.e;
    state.cv = state.Y ^ state.cv;
    state.bO = state.cv ^ state.bO;
    state.b = state.bO ^ state.b;
    // The right-hand cz is the value held on entry, so this step must run before anything else
    // writes cz; the result, cC ^ (A & ~cz), flows into bI and then cs.
    state.cz = state.A & ~state.cz;
    state.cz = state.cC ^ state.cz;
    state.bI = state.cz ^ state.bI;
    state.cs = state.bI ^ state.cs;
    // bI is reused as scratch right after feeding cs, so its earlier value now survives only
    // inside cs; the same reuse pattern repeats for aW and bJ below.
    state.bI = state.A & ~state.e;
    state.bI = state.ao ^ state.bI;
    state.aW = state.bI ^ state.aW;
    state.bS = state.aW ^ state.bS;
    state.aW = state.A & ~state.Y;
    state.S = state.aW ^ state.S;
    state.am = state.S ^ state.am;
    state.bJ = state.A & state.bJ;
    state.bJ = state.cy ^ state.bJ;
    state.cm = state.bJ ^ state.cm;
    state.bJ = state.Q & state.bJ;
    state.bJ = state.at ^ state.bJ;
    // Uses cE as it stood on entry, before cE is rebuilt as cm ^ (bu | (bx ^ (Q & ~(cE ^ A)))); cm
    // must already hold its new value from just above.
    state.cE = state.cE ^ state.A;
    state.cE = state.Q & ~state.cE;
    state.cE = state.bx ^ state.cE;
    state.cE = state.bu | state.cE;
    state.cE = state.cm ^ state.cE;
    // Four chained in-place XORs: by takes bs, aX takes the new by, aE the new aX, and f the new
    // aE, so the new f equals the old f ^ aE ^ aX ^ by ^ bs; for old values 1,0,1,0 and bs=1 that
    // is 1^0^1^0^1 = 1.
    state.by = state.bs ^ state.by;
    state.aX = state.by ^ state.aX;
    state.aE = state.aX ^ state.aE;
    state.f = state.aE ^ state.f;
    // aE, aX and by become temporaries built from v, f and L. For f=1, v=0, L=1: aE=1, aX=1, by=1,
    // then aE=1 & ~1=0, and finally aE=f ^ 0=1.
    state.aE = state.v | state.f;
    state.aX = state.L | state.aE;
    state.by = state.aE & ~state.v;
    state.aE = state.aE & ~state.L;
    state.aE = state.f ^ state.aE;
    state.bs = state.f & state.v;
    state.cm = state.L | state.bs;
    state.cm = state.by ^ state.cm;
    state.cj = state.cm ^ state.cj;
    // (L | bs) ^ bs reduces to L & ~bs: with L=1 the result is 1 when bs=0 and 0 when bs=1.
    state.by = state.L | state.bs;
    state.by = state.bs ^ state.by;
    state.bx = state.bs & ~state.L;
    state.at = state.L | state.bs;
    state.at = state.D & state.at;
    // bs ^ (bs & ~L) reduces to bs & L, so cy ends as D & ~(bs & L); for bs=1, L=1, D=1 this gives
    // 0.
    state.cy = state.bs & ~state.L;
    state.cy = state.bs ^ state.cy;
    state.cy = state.D & ~state.cy;
    // bs is now repurposed as bY & ~f, using the f just updated above; the following steps combine
    // it with H, br and Z into X, S, aW, C, cC and cv.
    state.bs = state.bY & ~state.f;
    state.X = state.bs ^ state.X;
    state.X = state.br | state.X;
    state.S = state.H & ~state.bs;
    state.S = state.bs ^ state.S;
    state.S = state.S & ~state.br;
    state.aW = state.H & ~state.bs;
    state.aW = state.f ^ state.aW;
    state.X = state.aW ^ state.X;
    // H & ~bs is computed again because aW was overwritten in between; the earlier copy has
    // already been consumed by X.
    state.aW = state.H & ~state.bs;
    state.bI = state.f | state.bs;
    state.ao = state.bI & ~state.br;
    state.C = state.bI ^ state.C;
    state.cz = state.bI ^ state.H;
    state.bI = state.H & state.bI;
    state.bI = state.bs ^ state.bI;
    state.cC = state.bI & ~state.br;
    state.bO = state.H & ~state.f;
    state.cv = state.br | state.bO;
    state.cv = state.cz ^ state.cv;
    state.cv = state.Z | state.cv;
    // cz = f ^ v is a shared temporary read by aa, ck, aX, by and bx before cz is reassigned much
    // later.
    state.cz = state.f ^ state.v;
    state.aa = state.cz & ~state.L;
    state.aa = state.f ^ state.aa;
    state.ck = state.D & ~state.cz;
    state.ck = state.aE ^ state.ck;
    state.ck = state.aG & ~state.ck;
    state.aX = state.cz ^ state.aX;
    state.aX = state.D & ~state.aX;
    state.aX = state.aa ^ state.aX;
    state.aa = state.cz & ~state.L;
    state.aa = state.v ^ state.aa;
    state.aE = state.D & ~state.aa;
    state.aE = state.f ^ state.aE;
    state.aE = state.aG & state.aE;
    state.aE = state.cj ^ state.aE;
    state.aa = state.D & ~state.aa;
    state.aa = state.by ^ state.aa;
    state.aa = state.aG & ~state.aa;
    state.by = state.D & ~state.cz;
    state.by = state.cm ^ state.by;
    state.by = state.aG & state.by;
    state.by = state.aX ^ state.by;
    // aX must read by before the next step narrows by to by & br; swapping the two would leave aX
    // equal to by alone wherever br is 0.
    state.aX = state.br | state.by;
    state.by = state.by & state.br;
    state.bx = state.cz ^ state.bx;
    state.cy = state.bx ^ state.cy;
    state.ck = state.cy ^ state.ck;
    state.cy = state.br | state.ck;
    state.cy = state.aE ^ state.cy;
    // be is updated in place, and cy is reused as aP ^ be, which later steps read as a temporary.
    state.be = state.cy ^ state.be;
    state.cy = state.aP ^ state.be;
    state.ck = state.br & state.ck;
    state.ck = state.aE ^ state.ck;
    state.ci = state.ck ^ state.ci;
    // P is updated with bB ^ (ci & bp) using the values bp and bB had on entry; both are
    // overwritten immediately after, so this fold has to come first.
    state.bp = state.ci & state.bp;
    state.bp = state.bB ^ state.bp;
    state.P = state.bp ^ state.P;
    state.bp = state.ci ^ state.M;
    state.bB = state.M & state.ci;
    state.g = state.ci & ~state.g;
    state.g = state.cr ^ state.g;
    state.aG = state.g ^ state.aG;
    state.g = state.M & ~state.ci;
    state.cr = state.M & ~state.ci;
    state.ag = state.ci & ~state.ag;
    state.ag = state.cq ^ state.ag;
    state.F = state.ag ^ state.F;
    state.ag = state.M & state.ci;
    // aF ends as ((aF & ~ci) ^ cq) ^ bY, each operand read before cq and bY are reassigned further
    // down.
    state.aF = state.aF & ~state.ci;
    state.aF = state.cq ^ state.aF;
    state.aF = state.aF ^ state.bY;
    state.at = state.bx ^ state.at;
    state.aa = state.at ^ state.aa;
    state.aX = state.aa ^ state.aX;
    state.I = state.aX ^ state.I;
    state.bS = state.I & state.bS;
    state.bS = state.aq ^ state.bS;
    state.cf = state.bS ^ state.cf;
    state.cs = state.I & state.cs;
    state.cs = state.cE ^ state.cs;
    state.h = state.cs ^ state.h;
    state.am = state.I & ~state.am;
    state.am = state.aw ^ state.am;
    state.V = state.am ^ state.V;
    // Four fields start from the same V & F and then diverge: cE takes N next, aw takes cl, cs
    // takes aW and am takes bZ, so they are separate copies rather than aliases.
    state.am = state.V & state.F;
    state.aw = state.V & state.F;
    state.cs = state.V & state.F;
    state.cE = state.V & state.F;
    state.bJ = state.I & ~state.bJ;
    state.bJ = state.b ^ state.bJ;
    state.v = state.bJ ^ state.v;
    state.bJ = state.aG | state.v;
    state.by = state.aa ^ state.by;
    // bT is updated in place; the block that follows builds several values, each masked by bT and
    // then by c, before bF is updated from them.
    state.bT = state.by ^ state.bT;
    state.bk = state.bk & state.bT;
    state.bk = state.cp ^ state.bk;
    state.ai = state.ai & state.bT;
    state.ai = state.aT ^ state.ai;
    state.ai = state.ai & ~state.c;
    state.ai = state.bk ^ state.ai;
    state.bk = state.bT & ~state.aD;
    state.bk = state.ct ^ state.bk;
    state.bk = state.bk | state.c;
    state.ct = state.bT & ~state.bM;
    state.ct = state.t ^ state.ct;
    state.ct = state.ct | state.c;
    state.aQ = state.bT & ~state.aQ;
    state.aQ = state.bM ^ state.aQ;
    state.aQ = state.c & state.aQ;
    state.ae = state.ae & state.bT;
    state.ae = state.O ^ state.ae;
    state.cp = state.bT | state.cp;
    state.cp = state.aD ^ state.cp;
    state.bk = state.cp ^ state.bk;
    state.aQ = state.cp ^ state.aQ;
    state.aY = state.aY ^ state.bT;
    state.ct = state.aY ^ state.ct;
    state.cl = state.bT & state.cl;
    state.cl = state.aT ^ state.cl;
    state.cl = state.cl | state.c;
    state.cl = state.ae ^ state.cl;
    state.ae = state.t & ~state.bT;
    state.ae = state.c | state.ae;
    state.aT = state.bT & ~state.aT;
    state.aT = state.aR ^ state.aT;
    state.ae = state.aT ^ state.ae;
    state.aT = state.bT & ~state.y;
    state.aT = state.au ^ state.aT;
    state.aT = state.aT & ~state.c;
    state.t = state.t ^ state.bT;
    state.aT = state.t ^ state.aT;
    state.bG = state.bT & ~state.bG;
    state.bG = state.cc ^ state.bG;
    state.bG = state.c | state.bG;
    state.cB = state.bT & state.cB;
    state.cB = state.cD ^ state.cB;
    state.bG = state.cB ^ state.bG;
    // A batch of temporaries from H, f, bY and br; cB and cD both begin as H & ~f but are extended
    // differently.
    state.cB = state.H & ~state.f;
    state.cD = state.H & ~state.f;
    state.cD = state.bs ^ state.cD;
    state.cD = state.cD & ~state.br;
    state.cc = state.bY | state.f;
    state.t = state.H & ~state.cc;
    state.au = state.H & ~state.cc;
    state.au = state.bs ^ state.au;
    state.bs = state.H & ~state.cc;
    state.bs = state.cc ^ state.bs;
    state.cc = state.bY & state.f;
    state.aR = state.f & ~state.bY;
    state.cD = state.aR ^ state.cD;
    state.cD = state.Z | state.cD;
    state.cD = state.X ^ state.cD;
    state.X = state.H & ~state.aR;
    state.X = state.aR ^ state.X;
    state.X = state.br & ~state.X;
    state.X = state.bO ^ state.X;
    state.X = state.Z | state.X;
    state.bO = state.f & ~state.aR;
    state.aY = state.br | state.bO;
    state.aN = state.bO ^ state.aN;
    state.cv = state.aN ^ state.cv;
    state.aN = state.H & state.aR;
    state.aN = state.aR ^ state.aN;
    state.cp = state.aN & state.br;
    state.cp = state.bO ^ state.cp;
    state.cp = state.Z | state.cp;
    state.ao = state.aN ^ state.ao;
    state.ao = state.Z | state.ao;
    state.bO = state.br | state.aN;
    state.bO = state.bI ^ state.bO;
    state.cp = state.bO ^ state.cp;
    state.aY = state.aN ^ state.aY;
    state.aY = state.aY & ~state.Z;
    // aN = bY ^ f keeps this value untouched until the final step, so it reflects bY and f as they
    // stand at this point, not their later updates.
    state.aN = state.bY ^ state.f;
    state.aW = state.aN ^ state.aW;
    state.aW = state.aW & ~state.br;
    state.aW = state.bs ^ state.aW;
    state.aY = state.aW ^ state.aY;
    state.aY = state.bt & ~state.aY;
    state.aY = state.cp ^ state.aY;
    state.bF = state.aY ^ state.bF;
    state.aY = state.A & state.bF;
    state.aY = state.aY & ~state.I;
    state.aY = state.bb | state.aY;
    state.cp = state.k ^ state.bF;
    state.aW = state.A & state.cp;
    state.bs = state.cp ^ state.A;
    state.bO = state.k & ~state.bF;
    state.bI = state.A & state.bO;
    state.bI = state.k ^ state.bI;
    state.aD = state.bI | state.I;
    state.aD = state.k ^ state.aD;
    state.aD = state.bb | state.aD;
    state.bM = state.A & state.bO;
    state.by = state.I & ~state.bM;
    state.by = state.k ^ state.by;
    state.aa = state.I & ~state.bM;
    state.aa = state.cp ^ state.aa;
    state.bM = state.I & state.bM;
    state.bM = state.A ^ state.bM;
    state.bM = state.bM & ~state.bb;
    state.bM = state.aa ^ state.bM;
    state.aa = state.A & ~state.bO;
    state.aa = state.bF ^ state.aa;
    state.b = state.A & ~state.bF;
    state.b = state.bF ^ state.b;
    state.bS = state.b & ~state.I;
    state.bS = state.A ^ state.bS;
    state.bS = state.bb | state.bS;
    state.b = state.b & ~state.I;
    state.ct = state.bF & ~state.ct;
    state.ct = state.aQ ^ state.ct;
    // After L is updated, its relations to h are all formed at once: for h=1, L=0 we get ct=1,
    // aQ=0, aq=L & ~aQ=0, aX=0, at=1, bx=at & ~L=1 and cq=1.
    state.L = state.ct ^ state.L;
    state.ct = state.h ^ state.L;
    state.aQ = state.h & state.L;
    state.aq = state.L & ~state.aQ;
    state.aX = state.L & ~state.h;
    state.at = state.h | state.L;
    state.bx = state.at & ~state.L;
    state.cq = state.h & ~state.L;
    state.cl = state.bF & ~state.cl;
    state.cl = state.bk ^ state.cl;
    state.aL = state.cl ^ state.aL;
    state.cl = state.bF & state.k;
    state.cl = state.A & state.cl;
    state.cl = state.bO ^ state.cl;
    state.cl = state.I & state.cl;
    state.bk = state.k | state.bF;
    state.ck = state.A & ~state.bk;
    state.ck = state.bO ^ state.ck;
    state.ck = state.ck & ~state.I;
    state.bO = state.bk ^ state.A;
    state.cl = state.bO ^ state.cl;
    state.aD = state.cl ^ state.aD;
    state.aW = state.bk ^ state.aW;
    state.aW = state.aW | state.I;
    state.aW = state.bI ^ state.aW;
    state.ai = state.bF & ~state.ai;
    state.ai = state.bG ^ state.ai;
    state.ap = state.ai ^ state.ap;
    state.ai = state.A & ~state.bF;
    state.ai = state.I & ~state.ai;
    state.bG = state.A & state.bF;
    state.bG = state.cp ^ state.bG;
    state.bG = state.bG | state.I;
    state.bG = state.k ^ state.bG;
    state.bG = state.bG & ~state.bb;
    state.bG = state.aW ^ state.bG;
    state.bG = state.c & ~state.bG;
    state.bG = state.aD ^ state.bG;
    state.bE = state.bG ^ state.bE;
    state.aT = state.bF & ~state.aT;
    state.aT = state.ae ^ state.aT;
    state.p = state.aT ^ state.p;
    state.aT = state.bF & ~state.k;
    state.ae = state.bF & ~state.aT;
    state.ae = state.I & ~state.ae;
    state.ae = state.bb | state.ae;
    state.ae = state.by ^ state.ae;
    state.ae = state.c & ~state.ae;
    state.b = state.aT ^ state.b;
    state.b = state.bb | state.b;
    state.b = state.ck ^ state.b;
    state.b = state.c & state.b;
    state.b = state.bM ^ state.b;
    // N is updated here, and the long run that follows combines N with F, V, aL, h and p; b is
    // reused from N & F to h & ~N partway through, so order within it matters.
    state.N = state.b ^ state.N;
    state.b = state.N & state.F;
    state.bM = state.V & state.b;
    state.bM = state.N ^ state.bM;
    state.bM = state.aL & ~state.bM;
    state.ck = state.V & state.b;
    state.by = state.V & ~state.N;
    state.by = state.F ^ state.by;
    state.by = state.by | state.aL;
    state.bG = state.N & state.h;
    state.aD = state.h & ~state.bG;
    state.cE = state.N ^ state.cE;
    state.aW = state.V & ~state.N;
    state.cp = state.N & ~state.h;
    state.cl = state.F ^ state.N;
    state.bO = state.V & ~state.cl;
    state.bO = state.F ^ state.bO;
    state.bO = state.aL & state.bO;
    state.bO = state.N ^ state.bO;
    state.aE = state.V & ~state.cl;
    state.aE = state.b ^ state.aE;
    state.aE = state.aE & ~state.aL;
    state.cz = state.V & state.cl;
    state.cm = state.V & state.cl;
    state.aw = state.cl ^ state.aw;
    state.aw = state.aw & ~state.aL;
    state.cj = state.V & ~state.cl;
    state.cu = state.N & state.p;
    state.cA = state.F | state.N;
    state.aW = state.cA ^ state.aW;
    state.bh = state.aW | state.aL;
    state.bh = state.cm ^ state.bh;
    state.bM = state.aW ^ state.bM;
    state.cA = state.V & ~state.cA;
    state.cA = state.b ^ state.cA;
    state.aw = state.cA ^ state.aw;
    state.cA = state.aL & state.cA;
    state.b = state.h & ~state.N;
    state.aW = state.F & ~state.N;
    state.cz = state.aW ^ state.cz;
    state.by = state.cz ^ state.by;
    state.cz = state.aW | state.aL;
    state.cw = state.V & ~state.aW;
    state.cs = state.aW ^ state.cs;
    state.aV = state.cs & ~state.aL;
    state.aV = state.cE ^ state.aV;
    state.cs = state.cs & ~state.aL;
    state.cs = state.F ^ state.cs;
    state.aW = state.aW | state.N;
    state.ch = state.V & state.aW;
    state.ch = state.ch & ~state.aL;
    state.cj = state.aW ^ state.cj;
    state.cj = state.aL & state.cj;
    state.cj = state.cm ^ state.cj;
    state.cm = state.V & state.aW;
    state.cm = state.aW ^ state.cm;
    state.cm = state.cm & ~state.aL;
    state.cm = state.cE ^ state.cm;
    // cE = N | h, so aW = cE & ~h reduces to N & ~h; for N=1, h=0 that is 1, and for h=1 it is 0.
    state.cE = state.N | state.h;
    state.aW = state.cE & ~state.h;
    state.bj = state.p | state.aW;
    state.bZ = state.N & ~state.F;
    state.ck = state.bZ ^ state.ck;
    state.cA = state.ck ^ state.cA;
    state.ck = state.ck & ~state.aL;
    state.ck = state.N ^ state.ck;
    state.cw = state.bZ ^ state.cw;
    state.cz = state.cw ^ state.cz;
    state.cw = state.V & state.bZ;
    state.cw = state.cl ^ state.cw;
    state.ch = state.cw ^ state.ch;
    state.am = state.bZ ^ state.am;
    state.cw = state.am & ~state.aL;
    state.cw = state.bZ ^ state.cw;
    state.am = state.am & ~state.aL;
    state.am = state.V ^ state.am;
    state.bZ = state.N ^ state.h;
    state.cl = state.A & state.aT;
    state.ai = state.cl ^ state.ai;
    state.ai = state.ai & ~state.bb;
    state.cl = state.I & ~state.aT;
    state.cl = state.bs ^ state.cl;
    state.ai = state.cl ^ state.ai;
    state.ae = state.ai ^ state.ae;
    // XOR-ing H into ae is the last change to ae, so every later read of ae (for example in the Z
    // and f masks) sees this final value.
    state.ae = state.ae ^ state.H;
    state.aT = state.A & ~state.aT;
    state.aT = state.bk ^ state.aT;
    state.bk = state.I & ~state.aT;
    state.bk = state.aa ^ state.bk;
    state.bS = state.bk ^ state.bS;
    state.bS = state.c & ~state.bS;
    state.aT = state.I & state.aT;
    state.aT = state.bI ^ state.aT;
    state.aY = state.aT ^ state.aY;
    state.bS = state.aY ^ state.bS;
    // T is updated, and bS and aY both start as h & T before each is extended separately further
    // down.
    state.T = state.bS ^ state.T;
    state.bS = state.h & state.T;
    state.aY = state.h & state.T;
    state.bx = state.T & ~state.bx;
    state.t = state.aN ^ state.t;
    state.cC = state.t ^ state.cC;
    state.cB = state.aN ^ state.cB;
    state.S = state.cB ^ state.S;
    state.X = state.S ^ state.X;
    state.S = state.H & ~state.aN;
    state.S = state.bY ^ state.S;
    state.S = state.S & ~state.Z;
    state.S = state.au ^ state.S;
    state.S = state.bt & ~state.S;
    state.S = state.X ^ state.S;
    state.u = state.S ^ state.u;
    // (e | u) & ~e reduces to u & ~e: for e=0, u=1 S is 1; for e=1 it is 0 whatever u is.
    state.S = state.e | state.u;
    state.S = state.S & ~state.e;
    // X, au, bY and cB all begin as K | S from the S just computed; each is then extended along
    // its own path, so S must not change before these four assignments.
    state.X = state.K | state.S;
    state.X = state.e ^ state.X;
    state.au = state.K | state.S;
    state.bY = state.K | state.S;
    state.cB = state.K | state.S;
    state.t = state.e & ~state.u;
    state.t = state.t & ~state.K;
    state.t = state.S ^ state.t;
    state.t = state.bK & ~state.t;
    state.S = state.u & state.e;
    state.aT = state.e & ~state.S;
    state.bI = state.K | state.aT;
    state.bI = state.S ^ state.bI;
    state.S = state.u & ~state.e;
    state.au = state.S ^ state.au;
    state.au = state.bK & ~state.au;
    state.bk = state.S & ~state.K;
    state.bk = state.bK & ~state.bk;
    state.S = state.S & ~state.K;
    state.S = state.aT ^ state.S;
    state.au = state.S ^ state.au;
    state.bk = state.S ^ state.bk;
    state.S = state.bK & state.u;
    state.aT = state.u ^ state.e;
    state.bY = state.aT ^ state.bY;
    state.S = state.bY ^ state.S;
    state.bY = state.bK & state.aT;
    state.bY = state.X ^ state.bY;
    state.bY = state.bY & state.m;
    state.X = state.K | state.aT;
    state.X = state.u ^ state.X;
    state.t = state.X ^ state.t;
    state.bY = state.t ^ state.bY;
    // t must read bY before bY is narrowed: t gets the bits of ~bY where bu is 1, and bY keeps
    // only the bits where bu is 0.
    state.t = state.bu & ~state.bY;
    state.bY = state.bY & ~state.bu;
    state.X = state.K | state.aT;
    state.X = state.e ^ state.X;
    state.aa = state.bK & ~state.X;
    state.aa = state.cB ^ state.aa;
    state.aa = state.m & state.aa;
    state.aa = state.au ^ state.aa;
    state.t = state.aa ^ state.t;
    // al is updated in place and then masks six prepared pairs, forming cw, bM, aV, cs, aE, bh, cA
    // and am as al-selected combinations.
    state.al = state.t ^ state.al;
    state.cw = state.al & state.cw;
    state.cw = state.ck ^ state.cw;
    state.bM = state.al & state.bM;
    state.bM = state.cz ^ state.bM;
    state.aV = state.al & ~state.aV;
    state.aV = state.cm ^ state.aV;
    state.cs = state.al & ~state.cs;
    state.cs = state.ch ^ state.cs;
    state.aE = state.al & ~state.aE;
    state.aE = state.aw ^ state.aE;
    state.bh = state.al & state.bh;
    state.bh = state.cj ^ state.bh;
    state.cA = state.al & ~state.cA;
    state.cA = state.by ^ state.cA;
    state.am = state.al & state.am;
    state.am = state.bO ^ state.am;
    state.bY = state.aa ^ state.bY;
    state.ab = state.bY ^ state.ab;
    state.X = state.bK & ~state.X;
    state.X = state.e ^ state.X;
    state.X = state.m & ~state.X;
    state.X = state.S ^ state.X;
    state.aT = state.bK & state.aT;
    state.aT = state.bI ^ state.aT;
    state.aT = state.m & state.aT;
    state.aT = state.bk ^ state.aT;
    state.bk = state.bu & ~state.aT;
    state.bk = state.X ^ state.bk;
    // l is updated, and (l & ~P) ^ P reduces to l | P; for l=0, P=1 bk is 1, and for l=1, P=0 it
    // is also 1.
    state.l = state.bk ^ state.l;
    state.bk = state.l & ~state.P;
    state.bk = state.P ^ state.bk;
    state.bI = state.l & state.P;
    state.S = state.l & state.P;
    // (l & P) ^ P reduces to P & ~l, which is then masked by ~bE into both bY and S.
    state.S = state.P ^ state.S;
    state.bY = state.S & ~state.bE;
    state.bY = state.bI ^ state.bY;
    state.S = state.S & ~state.bE;
    state.bI = state.l & ~state.P;
    state.aT = state.aT & ~state.bu;
    state.aT = state.X ^ state.aT;
    state.aT = state.aT ^ state.bt;
    // From aT and aF: X = aT & ~aF, aa = X | aF = aT | aF, ch = aT & aF, cm = aF & ~aT, and cz =
    // aF & ~cm = aF & aT; for aT=1, aF=0 these are 1, 1, 0, 0, 0.
    state.X = state.aT & ~state.aF;
    state.aa = state.X | state.aF;
    state.bO = state.aT | state.aF;
    state.by = state.ap | state.bO;
    state.cj = state.ap | state.bO;
    state.aw = state.aT ^ state.aF;
    state.ch = state.aF & state.aT;
    state.cm = state.aF & ~state.aT;
    state.cj = state.cm ^ state.cj;
    state.cz = state.aF & ~state.cm;
    state.ck = state.H & state.aN;
    state.ck = state.cc ^ state.ck;
    state.bv = state.ck ^ state.bv;
    state.bv = state.bv & ~state.Z;
    state.bv = state.cC ^ state.bv;
    state.bv = state.bt & state.bv;
    state.bv = state.cD ^ state.bv;
    // bC is updated in place, and bv = a ^ bC must be taken now, since a is reassigned much later
    // from bC and B.
    state.bC = state.bv ^ state.bC;
    state.bv = state.a ^ state.bC;
    state.cD = state.K | state.bC;
    state.cC = state.bC & ~state.W;
    state.cC = state.bL ^ state.cC;
    state.cC = state.E | state.cC;
    state.ck = state.ba & ~state.bC;
    state.ck = state.cF ^ state.ck;
    state.ck = state.E | state.ck;
    state.ca = state.bC & ~state.ca;
    state.ca = state.d ^ state.ca;
    state.cC = state.ca ^ state.cC;
    state.ca = state.bC & state.o;
    state.ca = state.s ^ state.ca;
    state.ca = state.E | state.ca;
    state.ca = state.bv ^ state.ca;
    state.bL = state.bC & ~state.bL;
    state.bL = state.W ^ state.bL;
    state.bL = state.E | state.bL;
    state.W = state.bC & state.ba;
    state.W = state.ba ^ state.W;
    state.bv = state.W & ~state.E;
    state.bv = state.W ^ state.bv;
    state.bv = state.bv | state.M;
    state.W = state.bC & ~state.aP;
    state.s = state.be & state.W;
    state.d = state.W ^ state.be;
    state.d = state.d & state.K;
    state.d = state.d & ~state.cF;
    state.cc = state.W & state.K;
    state.cg = state.bC & ~state.cg;
    state.cg = state.bH ^ state.cg;
    state.r = state.cg ^ state.r;
    state.bv = state.r ^ state.bv;
    // bi is updated, and bv is reused as P ^ bi; the steps up to t's last assignment rely on l, P,
    // bi and bE alone.
    state.bi = state.bv ^ state.bi;
    state.bv = state.P ^ state.bi;
    state.r = state.bv ^ state.l;
    state.r = state.r | state.bE;
    state.cg = state.l & ~state.bv;
    state.bH = state.l & ~state.bv;
    state.bH = state.bv ^ state.bH;
    state.bH = state.bH | state.bE;
    state.t = state.bi & ~state.P;
    state.bI = state.t ^ state.bI;
    state.bI = state.bE & state.bI;
    state.bI = state.bk ^ state.bI;
    state.au = state.bi & ~state.t;
    state.au = state.l & ~state.au;
    state.au = state.t ^ state.au;
    state.au = state.au | state.bE;
    state.cB = state.l & state.t;
    state.cB = state.cB & ~state.bE;
    state.ai = state.t & ~state.bE;
    state.ai = state.l ^ state.ai;
    state.cl = state.t ^ state.l;
    state.bs = state.cl | state.bE;
    state.bs = state.bk ^ state.bs;
    state.bk = state.l & ~state.t;
    state.bk = state.bv ^ state.bk;
    state.bv = state.bk | state.bE;
    // bv has already taken bk | bE in the step above, so XOR-ing bE into bk here does not affect
    // bv.
    state.bk = state.bk ^ state.bE;
    state.i = state.P & ~state.bi;
    state.cg = state.i ^ state.cg;
    state.S = state.cg ^ state.S;
    state.cg = state.bi | state.i;
    state.aH = state.l & state.cg;
    state.aH = state.i ^ state.aH;
    state.cx = state.bE & state.cg;
    state.cx = state.cl ^ state.cx;
    state.cl = state.l & state.cg;
    state.cl = state.t ^ state.cl;
    state.cl = state.cl ^ state.bE;
    state.ce = state.l & state.cg;
    state.ce = state.bi ^ state.ce;
    state.ce = state.ce | state.bE;
    state.i = state.l & state.i;
    state.i = state.t ^ state.i;
    state.ce = state.i ^ state.ce;
    state.i = state.l & state.bi;
    state.au = state.i ^ state.au;
    state.i = state.l & state.bi;
    state.t = state.P & state.bi;
    state.i = state.t ^ state.i;
    state.bH = state.i ^ state.bH;
    state.t = state.t ^ state.l;
    state.bv = state.t ^ state.bv;
    state.t = state.bi | state.P;
    state.t = state.l & ~state.t;
    state.t = state.cg ^ state.t;
    state.t = state.t & ~state.bE;
    state.t = state.aH ^ state.t;
    state.aS = state.bC & ~state.aS;
    state.aS = state.aU ^ state.aS;
    state.aS = state.aS & ~state.E;
    state.aU = state.aP ^ state.bC;
    state.cc = state.aU ^ state.cc;
    state.cc = state.cF | state.cc;
    state.aH = state.be & state.bC;
    state.cg = state.aP & state.bC;
    state.aH = state.cg ^ state.aH;
    state.aH = state.K | state.aH;
    state.i = state.be & ~state.cg;
    state.i = state.cg ^ state.i;
    state.i = state.i & ~state.cF;
    state.bX = state.be & ~state.cg;
    state.bX = state.W ^ state.bX;
    state.bX = state.bX & ~state.K;
    state.bD = state.be & ~state.cg;
    state.bD = state.bC ^ state.bD;
    state.bX = state.bD ^ state.bX;
    state.d = state.bX ^ state.d;
    state.d = state.bK | state.d;
    state.bX = state.be & state.cg;
    state.bX = state.W ^ state.bX;
    state.bX = state.bX & ~state.K;
    state.bD = state.bC & ~state.cg;
    state.bD = state.be & ~state.bD;
    state.bU = state.be & state.cg;
    state.bU = state.K | state.bU;
    state.bU = state.aU ^ state.bU;
    state.i = state.bU ^ state.i;
    state.d = state.i ^ state.d;
    // bn is updated in place; the long block that follows masks many prepared values by bn and ap,
    // feeding later updates of o, bb and several temporaries.
    state.bn = state.d ^ state.bn;
    state.aa = state.bn & state.aa;
    state.aa = state.cm ^ state.aa;
    state.aa = state.ap | state.aa;
    state.d = state.bn & ~state.cm;
    state.d = state.cm ^ state.d;
    state.i = state.ap | state.d;
    state.bU = state.bn & ~state.cm;
    state.aU = state.bn & state.cm;
    state.aU = state.aF ^ state.aU;
    state.au = state.bn & state.au;
    state.au = state.bv ^ state.au;
    state.bv = state.bn & state.aT;
    state.bv = state.aw ^ state.bv;
    state.bQ = state.ap | state.bv;
    state.bw = state.ap | state.bv;
    state.an = state.bn & state.aw;
    state.by = state.an ^ state.by;
    state.an = state.bn & state.X;
    state.bN = state.bn & state.aT;
    state.bN = state.bN & ~state.ap;
    state.bN = state.aU ^ state.bN;
    state.r = state.bn & ~state.r;
    state.r = state.ai ^ state.r;
    state.r = state.cf & state.r;
    state.X = state.X ^ state.bn;
    state.X = state.ap | state.X;
    state.X = state.d ^ state.X;
    state.d = state.bn & state.cm;
    state.d = state.cm ^ state.d;
    state.d = state.d & ~state.ap;
    state.ai = state.ap & ~state.bn;
    state.cm = state.bn & state.cm;
    state.cm = state.aT ^ state.cm;
    state.cm = state.ap | state.cm;
    state.aU = state.bn & ~state.aT;
    state.aU = state.aF ^ state.aU;
    state.aM = state.aU & state.ap;
    state.aM = state.bv ^ state.aM;
    state.bw = state.aU ^ state.bw;
    state.ch = state.bn & state.ch;
    state.ch = state.bO ^ state.ch;
    state.bQ = state.ch ^ state.bQ;
    state.ch = state.bn & ~state.aF;
    state.ch = state.aT ^ state.ch;
    state.cm = state.ch ^ state.cm;
    state.ce = state.bn & ~state.ce;
    state.ce = state.t ^ state.ce;
    state.ch = state.bn & ~state.aT;
    state.ch = state.bO ^ state.ch;
    state.cB = state.bn & ~state.cB;
    state.cB = state.bk ^ state.cB;
    state.r = state.cB ^ state.r;
    // o receives r, which at this point holds cf-gated and cB-gated combinations; r is then reused
    // as scratch immediately after.
    state.o = state.r ^ state.o;
    state.r = state.bn & ~state.aw;
    state.r = state.cz ^ state.r;
    state.r = state.ap | state.r;
    state.r = state.ch ^ state.r;
    state.ch = state.bn & state.aT;
    state.ch = state.aT ^ state.ch;
    state.i = state.ch ^ state.i;
    state.cl = state.cl | state.bn;
    state.cl = state.t ^ state.cl;
    state.bH = state.bn & ~state.bH;
    state.bH = state.bI ^ state.bH;
    state.bH = state.bH & state.cf;
    state.bH = state.au ^ state.bH;
    // bb is updated from bH here; bb was read earlier as a mask on its old value, so those earlier
    // results used the pre-update bb.
    state.bb = state.bH ^ state.bb;
    state.S = state.bn & state.S;
    state.S = state.bY ^ state.S;
    state.S = state.cf & ~state.S;
    state.S = state.ce ^ state.S;
    // After ay is XOR-ed into S, ce is set to its bitwise complement, so each bit of ce is the
    // opposite of the same bit of S; an S bit of 1 gives a ce bit of 0.
    state.S = state.S ^ state.ay;
    state.ce = ~state.S;
    state.bs = state.bn & ~state.bs;
    state.bs = state.cx ^ state.bs;
    state.bs = state.cf & ~state.bs;
    state.bs = state.cl ^ state.bs;
    // Same pattern as S and ce: bs is XOR-ed with K and cl receives its complement, while K still
    // holds its value from entry.
    state.bs = state.bs ^ state.K;
    state.cl = ~state.bs;
    state.aw = state.aw ^ state.bn;
    state.aa = state.aw ^ state.aa;
    state.bR = state.bC & state.bR;
    state.bR = state.cF ^ state.bR;
    state.bL = state.bR ^ state.bL;
    state.bL = state.M | state.bL;
    state.bR = state.be & state.bC;
    state.bR = state.bC ^ state.bR;
    state.bR = state.bR & ~state.K;
    state.bR = state.aP ^ state.bR;
    state.bR = state.cF | state.bR;
    state.aw = state.be & ~state.bC;
    state.aw = state.aw & ~state.K;
    state.a = state.bC & ~state.a;
    state.a = state.B ^ state.a;
    state.ck = state.a ^ state.ck;
    state.bL = state.ck ^ state.bL;
    // Z is updated from bL, and both bL and ck then restart as Z & ~ae, using the final ae.
    state.Z = state.bL ^ state.Z;
    state.bL = state.Z & ~state.ae;
    state.ck = state.Z & ~state.ae;
    state.av = state.bC & ~state.av;
    state.av = state.ba ^ state.av;
    state.av = state.av & ~state.E;
    state.bA = state.bC & ~state.bA;
    state.bA = state.af ^ state.bA;
    state.aS = state.bA ^ state.aS;
    state.aS = state.aS & ~state.M;
    state.aS = state.cC ^ state.aS;
    state.ad = state.aS ^ state.ad;
    state.cs = state.ad & ~state.cs;
    state.cs = state.cA ^ state.cs;
    // bu, am and aI each take their last update here and a complement into cs, aE and cw
    // respectively, overwriting the earlier scratch meanings of those three fields.
    state.bu = state.cs ^ state.bu;
    state.cs = ~state.bu;
    state.am = state.ad & state.am;
    state.am = state.aE ^ state.am;
    state.am = state.am ^ state.cF;
    state.aE = ~state.am;
    state.cw = state.ad & ~state.cw;
    state.cw = state.bh ^ state.cw;
    state.aI = state.cw ^ state.aI;
    state.cw = ~state.aI;
    state.aV = state.ad & state.aV;
    state.aV = state.bM ^ state.aV;
    // k is updated in place, after which aV is reused, first as bC ^ be and then as aP | bC.
    state.k = state.aV ^ state.k;
    state.aV = state.bC ^ state.be;
    state.aH = state.aV ^ state.aH;
    state.aV = state.aP | state.bC;
    state.bM = state.be & ~state.aV;
    state.bM = state.cg ^ state.bM;
    state.cg = state.be & state.aV;
    state.cg = state.aV ^ state.cg;
    state.cg = state.K | state.cg;
    state.cg = state.bM ^ state.cg;
    state.s = state.aV ^ state.s;
    state.s = state.s & ~state.cF;
    state.s = state.cg ^ state.s;
    state.cg = state.be & ~state.aV;
    state.cg = state.aP ^ state.cg;
    state.cg = state.cg & ~state.K;
    state.cg = state.cy ^ state.cg;
    state.cc = state.cg ^ state.cc;
    state.cg = state.be & ~state.aV;
    state.cg = state.W ^ state.cg;
    state.cg = state.cg & state.K;
    state.cg = state.aP ^ state.cg;
    state.bR = state.cg ^ state.bR;
    state.bR = state.bR | state.bK;
    state.bR = state.s ^ state.bR;
    // This is f's second update; the many fields derived just after (bR, s, cg, bh, cA, aS, cC,
    // bA, af, ba, bY, bH, au and others) all read this new f.
    state.f = state.bR ^ state.f;
    state.bR = state.f & ~state.aG;
    state.s = state.f & ~state.ae;
    state.cg = state.f & ~state.s;
    state.cg = state.Z & ~state.cg;
    state.ck = state.s ^ state.ck;
    state.W = state.s ^ state.Z;
    state.cy = state.Z & state.s;
    state.bM = state.Z & state.s;
    state.bh = state.f & ~state.aG;
    state.bh = state.v ^ state.bh;
    state.cA = state.f & ~state.v;
    // aS = f ^ v; cC and af both become aG | aS, and bA and ba both become aS & ~aG, before each
    // pair diverges.
    state.aS = state.f ^ state.v;
    state.cC = state.aG | state.aS;
    state.bA = state.aS & ~state.aG;
    state.af = state.aG | state.aS;
    state.ba = state.aS & ~state.aG;
    state.a = state.Z & state.f;
    state.cx = state.Z & ~state.f;
    state.bY = state.aG | state.f;
    state.bY = state.aS ^ state.bY;
    // aS = v | f, then aS & ~v reduces to f & ~v; bH ends as (f & ~v) ^ (aG | v | f), and au as aG
    // | (f & ~v).
    state.aS = state.v | state.f;
    state.bH = state.aG | state.aS;
    state.aS = state.aS & ~state.v;
    state.au = state.aG | state.aS;
    state.bH = state.aS ^ state.bH;
    state.aS = state.Z & state.f;
    state.bI = state.Z & ~state.f;
    state.t = state.ae | state.f;
    state.ch = state.t ^ state.Z;
    state.cz = state.Z & ~state.t;
    state.cz = state.ae ^ state.cz;
    state.cB = state.Z & ~state.t;
    state.bL = state.t ^ state.bL;
    state.bL = state.aT & ~state.bL;
    state.t = state.Z & ~state.f;
    state.t = state.s ^ state.t;
    state.bk = state.f & state.v;
    state.bO = state.v & ~state.bk;
    state.cC = state.bO ^ state.cC;
    state.ba = state.bO ^ state.ba;
    state.aU = state.aG | state.bO;
    state.aU = state.bO ^ state.aU;
    state.bJ = state.bk ^ state.bJ;
    state.bk = state.ae & ~state.f;
    state.bO = state.Z & ~state.bk;
    state.cg = state.bk ^ state.cg;
    state.aS = state.bk ^ state.aS;
    state.bM = state.bk ^ state.bM;
    state.bv = state.bk | state.f;
    state.cy = state.bv ^ state.cy;
    state.bO = state.bv ^ state.bO;
    state.bO = state.aT & state.bO;
    state.bv = state.Z & ~state.bk;
    state.bv = state.bk ^ state.bv;
    state.as = state.Z & state.bk;
    state.as = state.s ^ state.as;
    state.bI = state.bk ^ state.bI;
    state.cb = state.bk ^ state.Z;
    state.aK = state.Z & state.f;
    state.aK = state.ae ^ state.aK;
    state.aJ = state.ae ^ state.f;
    state.R = state.Z & state.aJ;
    state.R = state.ae ^ state.R;
    state.aO = state.aJ ^ state.Z;
    state.cx = state.aJ ^ state.cx;
    state.aJ = state.v & ~state.f;
    state.bR = state.aJ ^ state.bR;
    state.ar = state.f ^ state.aG;
    // (aP | bC) & ~bC reduces to aP & ~bC, which then feeds the K chain.
    state.aV = state.aV & ~state.bC;
    // K is overwritten from here on: its value from entry is ORed with aV and passed through bD,
    // cF, bX, bK and cc, then folded into bl, and K is immediately reused for aL & ~bl.
    state.K = state.K | state.aV;
    state.K = state.bD ^ state.K;
    state.K = state.K & ~state.cF;
    state.bD = state.be & ~state.bC;
    state.bD = state.bC ^ state.bD;
    state.bX = state.bD ^ state.bX;
    state.K = state.bX ^ state.K;
    state.K = state.K & ~state.bK;
    state.K = state.cc ^ state.K;
    state.bl = state.K ^ state.bl;
    state.K = state.aL & ~state.bl;
    // Relations of aL and bl: for aL=1, bl=0 we get cc=1, bX=1, bD=1, bo=1, bf=1, and J = (aL &
    // ~bl) ^ aL = aL & bl = 0 before it is masked by bi and negated against bE.
    state.cc = state.aL ^ state.bl;
    state.bX = state.bl | state.aL;
    state.bD = state.aL & ~state.bl;
    state.bo = state.bl | state.aL;
    state.bf = state.aL & ~state.bl;
    state.J = state.aL & ~state.bl;
    state.J = state.aL ^ state.J;
    state.J = state.J & state.bi;
    state.J = state.bE & ~state.J;
    state.aA = state.bC & ~state.aA;
    state.aA = state.B ^ state.aA;
    state.av = state.aA ^ state.av;
    state.av = state.av | state.M;
    state.av = state.ca ^ state.av;
    // D is updated in place, and the remaining block combines D with T, ab, L, h and at to form
    // av, ca, aA, bS, bg, n, B, bV, cq and others.
    state.D = state.av ^ state.D;
    state.av = state.at & ~state.D;
    state.av = state.L ^ state.av;
    state.av = state.T | state.av;
    state.ca = state.cq & ~state.D;
    state.ca = state.cq ^ state.ca;
    state.aA = state.ca & ~state.T;
    state.cA = state.cA & state.D;
    state.cA = state.aU ^ state.cA;
    state.cA = state.L & state.cA;
    state.B = state.D | state.at;
    state.B = state.h ^ state.B;
    state.B = state.T & ~state.B;
    state.bA = state.D & ~state.bA;
    state.bA = state.bH ^ state.bA;
    state.bH = state.aX & ~state.D;
    state.bV = state.D | state.L;
    state.bV = state.L ^ state.bV;
    state.aA = state.bV ^ state.aA;
    state.bS = state.bV ^ state.bS;
    state.bS = state.ab & ~state.bS;
    state.bS = state.aA ^ state.bS;
    state.bV = state.bV & ~state.T;
    // aA is reused as D | h, then reset to ab & ~(L ^ (T & ~aA)) and XOR-ed with bx, so its
    // earlier value survives only inside bS.
    state.aA = state.D | state.h;
    state.bg = state.T & ~state.aA;
    state.bg = state.aX ^ state.bg;
    state.bg = state.ab & state.bg;
    state.n = state.T & ~state.aA;
    state.n = state.bH ^ state.n;
    state.bg = state.n ^ state.bg;
    state.aA = state.T & ~state.aA;
    state.aA = state.L ^ state.aA;
    state.aA = state.ab & ~state.aA;
    state.aq = state.D | state.aq;
    state.aq = state.at ^ state.aq;
    state.bx = state.aq ^ state.bx;
    state.aA = state.bx ^ state.aA;
    state.bx = state.ct ^ state.D;
    state.bV = state.bx ^ state.bV;
    state.cC = state.cC & ~state.D;
    state.cC = state.aU ^ state.cC;
    state.cC = state.L & ~state.cC;
    state.aU = state.aQ & ~state.D;
    state.aU = state.cq ^ state.aU;
    state.aY = state.aU ^ state.aY;
    state.aY = state.ab & state.aY;
    state.av = state.aU ^ state.av;
    state.aQ = state.aQ & ~state.D;
    state.aQ = state.T & ~state.aQ;
    state.aQ = state.bx ^ state.aQ;
    state.bh = state.D & state.bh;
    state.bh = state.ar ^ state.bh;
    state.ar = state.T | state.D;
    state.aY = state.ar ^ state.aY;
    state.af = state.D | state.af;
    state.af = state.aJ ^ state.af;
    state.af = state.L & state.af;
    state.af = state.bh ^ state.af;
    state.aJ = state.D & state.aJ;
    state.aJ = state.au ^ state.aJ;
    state.aJ = state.L & ~state.aJ;
    state.aJ = state.bA ^ state.aJ;
    state.bA = state.cq & ~state.D;
    state.bA = state.ct ^ state.bA;
    state.bA = state.bA & ~state.T;
    state.bA = state.ca ^ state.bA;
    state.bA = state.ab & ~state.bA;
    state.bR = state.D & state.bR;
    state.bR = state.bY ^ state.bR;
    state.cC = state.bR ^ state.cC;
    state.ba = state.D & ~state.ba;
    state.ba = state.bJ ^ state.ba;
    state.cA = state.ba ^ state.cA;
    state.ba = state.at & ~state.D;
    state.ba = state.aX ^ state.ba;
    state.ba = state.ba & ~state.T;
    state.ba = state.bx ^ state.ba;
    state.bA = state.ba ^ state.bA;
    state.ct = state.D | state.ct;
    state.ct = state.at ^ state.ct;
    state.B = state.ct ^ state.B;
    state.B = state.ab & ~state.B;
    state.B = state.bV ^ state.B;
    state.bV = state.h & ~state.D;
    state.bV = state.h ^ state.bV;
    state.bV = state.bV & ~state.T;
    state.bV = state.D ^ state.bV;
    state.bV = state.ab & state.bV;
    state.bV = state.av ^ state.bV;
    // cq is narrowed in place by ~D and T, then taken through ab & ~cq and XOR-ed with aQ; aQ must
    // be read before it is reassigned just below.
    state.cq = state.cq & ~state.D;
    state.cq = state.cq & state.T;
    state.cq = state.ab & ~state.cq;
    state.cq = state.aQ ^ state.cq;
    // aQ becomes be & aP & ~bC and feeds both cD and aw; the two chains are combined into cD just
    // before x is updated.
    state.aQ = state.aP & ~state.bC;
    state.aQ = state.be & state.aQ;
    state.cD = state.aQ ^ state.cD;
    state.cD = state.cF | state.cD;
    state.cD = state.aV ^ state.cD;
    state.cD = state.cD & ~state.bK;
    state.aw = state.aQ ^ state.aw;
    state.aw = state.cF | state.aw;
    state.aw = state.aH ^ state.aw;
    state.cD = state.aw ^ state.cD;
    // x takes the final in-place XOR, so it accumulates the result of the whole cD and aw chain
    // built from be, aP, bC, K, cF and bK.
    state.x = state.cD ^ state.x;
    // The last step reads aN as set from bY ^ f much earlier, so aN becomes H & ~(that value),
    // using the H held since entry.
    state.aN = state.H & ~state.aN;
  }
}
