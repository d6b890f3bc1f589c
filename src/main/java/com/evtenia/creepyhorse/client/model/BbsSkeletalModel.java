/*
 * Reads a little-endian CHM3 skeletal mesh, samples its keyframed bone channels for a named
 * creature state, layers procedural posing on top, and deforms the rest vertices on the CPU into
 * caller-supplied arrays. Loading checks the entire buffer and stores the bones in a parent-first
 * order that every per-frame pass relies on. Each skin call resets the channel arrays, samples an
 * action, adds procedural rotations, and builds world, skin and normal matrices. It then applies
 * state-specific edits such as neck retargeting, body flips and head turns by left-multiplying
 * skin matrices, and finally blends the vertices. Those edits leave worldMatrices at the sampled
 * pose, so later steps that need edited positions transform them by hand. All pose data lives in
 * reused instance arrays, so calls on one instance must not overlap.
 */
package com.evtenia.creepyhorse.client.model;

import com.evtenia.creepyhorse.config.CreepyHorseClientConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Loader, pose sampler and CPU skinner for CHM3 skeletal meshes. Bézier channels use binary search
 * on the cubic curve, transition poses are interpolated as matrices, and normals are transformed by
 * inverse-transpose matrices before being re-normalized. The number of skin influences per vertex
 * is limited by the model quality.
 */
public final class BbsSkeletalModel {
    /**
     * Upper bound on the raw file; load reads one byte past it to tell a full-size file from an
     * oversized one.
     */
    private static final int MAX_FILE_BYTES = 64 * 1024 * 1024;
    /**
     * Fixed number of bone and weight slots stored per vertex in the file and in the flat arrays;
     * quality may use fewer.
     */
    private static final int INFLUENCES = 4;
    /**
     * Curves per bone: slots 0 to 2 are translation, 3 to 5 scale and 6 to 8 rotation, each
     * ordered x, y, z.
     */
    private static final int CURVE_COUNT = 9;

    /**
     * Rest-pose data in flat arrays (three floats per vertex for positions and normals, two for
     * UVs); skinning reads them but never writes them.
     */
    private final float[] positions, uvs, normals;
    private final short[] boneIndices;
    private final float[] weights;
    private final Bone[] bones;
    /**
     * Bone indices ordered so each parent precedes its children; flag propagation and matrix
     * building walk this order.
     */
    private final int[] boneOrder;
    /**
     * Each flag is true for a named root bone and all its descendants; headBranchBones starts at
     * either "head" or "neck_05.001".
     */
    private final boolean[] headBranchBones, headBones, tailBones, spineBones;
    /**
     * Neck segment 0 to 8 that a bone follows during retargeting, inherited from its nearest neck
     * ancestor, or -1 outside the neck.
     */
    private final int[] neckSegments;
    /**
     * Bone index of each neck segment, "neck_05.001" to "neck_05.009", or -1 when the mesh lacks
     * it.
     */
    private final int[] neckBones=new int[9];
    private final Matrix4f[] neckPoses=new Matrix4f[9];
    private final Map<String,Action> actions;
    private final Map<String,Integer> namedBones=new HashMap<>();
    /**
     * worldMatrices hold each bone's sampled model-space transform, skinMatrices map rest
     * positions to posed ones, transitionMatrices keep the source pose of a blend and
     * neckStartMatrices the pre-stretch pose.
     */
    private final Matrix4f[] worldMatrices,skinMatrices,transitionMatrices,neckStartMatrices;
    private final Matrix3f[] normalMatrices;
    private final Matrix4f identity=new Matrix4f();
    private final Matrix4f scratchPose=new Matrix4f();
    /**
     * Three values per bone, reset to defaults for every pose; rotations are radians.
     */
    private final float[] translations,rotations,scales;
    /**
     * Scratch vectors shared by several methods and overwritten by each call that uses them.
     */
    private final Vector3f source=new Vector3f(),transformed=new Vector3f();

    /**
     * Derived name flags are computed here by walking boneOrder, so a parent's flags and segment
     * are final before its children read them.
     */
    private BbsSkeletalModel(float[] positions, float[] uvs, float[] normals, short[] boneIndices,
                             float[] weights, Bone[] bones, int[] boneOrder,
                             Map<String,Action> actions) {
        this.positions=positions; this.uvs=uvs; this.normals=normals; this.boneIndices=boneIndices;
        this.weights=weights; this.bones=bones; this.boneOrder=boneOrder; this.headBranchBones=new boolean[bones.length];
        this.headBones=new boolean[bones.length];
        this.tailBones=new boolean[bones.length];
        this.spineBones=new boolean[bones.length];
        this.neckSegments=new int[bones.length];
        // -1 marks absent neck bones and bones outside any segment; the retargeting code checks
        // for it.
        java.util.Arrays.fill(neckBones,-1);
        java.util.Arrays.fill(neckSegments,-1);
        for(int i=0;i<neckPoses.length;i++) neckPoses[i]=new Matrix4f();
        this.actions=actions;
        worldMatrices=new Matrix4f[bones.length];
        skinMatrices=new Matrix4f[bones.length];
        transitionMatrices=new Matrix4f[bones.length];
        neckStartMatrices=new Matrix4f[bones.length];
        normalMatrices=new Matrix3f[bones.length];
        translations=new float[bones.length*3]; rotations=new float[bones.length*3];
        scales=new float[bones.length*3];
        for(int i=0;i<bones.length;i++) {
            namedBones.put(bones[i].name,i);
            worldMatrices[i]=new Matrix4f(bones[i].bind);
            skinMatrices[i]=new Matrix4f();
            transitionMatrices[i]=new Matrix4f();
            neckStartMatrices[i]=new Matrix4f();
            normalMatrices[i]=new Matrix3f();
        }
        for (int child:boneOrder) {
            Bone bone=bones[child];
            headBranchBones[child]=bone.name.equals("head")||bone.name.equals("neck_05.001")||
                    (bone.parent>=0&&headBranchBones[bone.parent]);
            headBones[child]=bone.name.equals("head")||(bone.parent>=0&&headBones[bone.parent]);
            tailBones[child]=bone.name.equals("tail_01")||(bone.parent>=0&&tailBones[bone.parent]);
            spineBones[child]=bone.name.equals("spine_01")||(bone.parent>=0&&spineBones[bone.parent]);
            // A child first inherits its parent's segment; a neck bone then overrides it with its
            // own index in the loop below.
            if(bone.parent>=0) neckSegments[child]=neckSegments[bone.parent];
            for(int i=0;i<neckBones.length;i++) if(bone.name.equals("neck_05.00"+(i+1))) {
                neckBones[i]=child; neckSegments[child]=i;
            }
        }
    }

    /**
     * Opens the resource through the Minecraft client and closes the stream whether parsing
     * succeeds or throws.
     */
    public static BbsSkeletalModel load(ResourceLocation location) throws IOException {
        try(InputStream stream=Minecraft.m_91087_().m_91098_().m_215595_(location)) {
            return load(stream);
        }
    }

    public static BbsSkeletalModel load(InputStream stream) throws IOException {
        // Asking for one byte more than the limit means that a longer result proves the file is
        // oversized without reading all of it.
        byte[] bytes=stream.readNBytes(MAX_FILE_BYTES+1);
        if(bytes.length>MAX_FILE_BYTES) throw new IOException("Mesh exceeds the 64 MiB limit");
        // Buffer underflows and other runtime failures from a short or malformed file surface as
        // one IOException carrying the cause.
        try { return readMesh(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)); }
        catch (RuntimeException error) { throw new IOException("Invalid or truncated skeletal model",error); }
    }

    /**
     * Parses the header, bones, vertices and actions strictly in file order.
     */
    private static BbsSkeletalModel readMesh(ByteBuffer in) throws IOException {
        byte[] magic=new byte[4]; in.get(magic);
        if(!"CHM3".equals(new String(magic, StandardCharsets.US_ASCII))) throw new IOException("Unsupported mesh format");
        int version=in.getInt(); if(version!=1) throw new IOException("Unsupported mesh version: "+version);
        // Each count is bounded before any array is sized from it.
        int vertexCount=checkedCount(in.getInt(),1_000_000,"vertices");
        int boneCount=checkedCount(in.getInt(),4096,"bones");
        int actionCount=checkedCount(in.getInt(),256,"animations");
        // Vertices form an unindexed triangle list, so the count must be a positive multiple of
        // three.
        if(vertexCount==0||vertexCount%3!=0||boneCount==0) throw new IOException("Mesh must contain complete triangles and at least one bone");
        // The six bounds floats are only checked for finiteness and then discarded.
        for(int i=0;i<6;i++) readFinite(in,"bounds");

        Bone[] bones=new Bone[boneCount]; Map<String,Integer> names=new HashMap<>();
        for(int i=0;i<boneCount;i++) {
            // The parent is a signed 16-bit index with -1 for a root; self-parenting fails here,
            // and longer cycles fail in orderBones.
            String name=readString(in); int parent=in.getShort();
            if(parent<-1||parent>=boneCount||parent==i) throw new IOException("Invalid parent for bone "+name+": "+parent);
            // put returns the previous index, so a non-null result means the name is a duplicate.
            if(name.isEmpty()||names.put(name,i)!=null) throw new IOException("Empty or duplicate bone name: "+name);
            float[] values=new float[16]; for(int j=0;j<values.length;j++) values[j]=readFinite(in,"bind matrix");
            // The file lists the matrix row by row while JOML's array setter fills columns, so the
            // result is transposed.
            Matrix4f bind=new Matrix4f().set(values).transpose();
            // Bind matrices must be invertible because the inverse and relative bind matrices
            // below are derived from them.
            if(Math.abs(bind.determinant())<1.0E-12F) throw new IOException("Singular bind matrix for bone "+name);
            bones[i]=new Bone(name,parent,bind);
        }
        // Ordering runs before the matrix work so that a cyclic hierarchy fails the load.
        int[] order=orderBones(bones);
        for(Bone bone:bones) {
            // relativeBind is parentBind⁻¹ × bind, so with default channels, parent world ×
            // relative reproduces bind and the skin matrix becomes identity.
            bone.inverseBind.set(bone.bind).invert();
            if(bone.parent>=0) bone.relativeBind.set(bones[bone.parent].bind).invert().mul(bone.bind);
            else bone.relativeBind.set(bone.bind);
        }

        // Each vertex takes 56 bytes (eight floats of position, UV and normal, four shorts and
        // four floats), so a short buffer is rejected before allocating.
        if(vertexCount > in.remaining()/56L) throw new IOException("Truncated vertex buffer");
        float[] positions=new float[vertexCount*3], uvs=new float[vertexCount*2], normals=new float[vertexCount*3];
        short[] indices=new short[vertexCount*INFLUENCES];
        float[] weights=new float[vertexCount*INFLUENCES];
        for(int v=0;v<vertexCount;v++) {
            for(int i=0;i<3;i++) positions[v*3+i]=readFinite(in,"position");
            for(int i=0;i<2;i++) uvs[v*2+i]=readFinite(in,"UV");
            for(int i=0;i<3;i++) normals[v*3+i]=readFinite(in,"normal");
            // All four indices are read before the weights so that each weight can be checked
            // against its own slot.
            for(int i=0;i<INFLUENCES;i++) indices[v*INFLUENCES+i]=in.getShort();
            for(int i=0;i<INFLUENCES;i++) {
                int offset=v*INFLUENCES+i;
                float weight=readFinite(in,"weight");
                int bone=indices[offset];
                // Negative weights fail. A zero weight may carry any index because skinVertices
                // skips non-positive weights, but a positive weight needs a real bone.
                if(weight<0F||(weight>0F&&(bone<0||bone>=boneCount)))
                        throw new IOException("Invalid skin influence at vertex "+v);
                weights[offset]=weight;
            }
        }

        Map<String,Action> actions=new HashMap<>();
        for(int actionIndex=0;actionIndex<actionCount;actionIndex++) {
            String id=readString(in); float duration=readFinite(in,"animation duration");
            // The duration is the wrap period for the sampling time in preparePose, so it must be
            // positive.
            if(duration<=0F||actions.containsKey(id)) throw new IOException("Invalid or duplicate animation: "+id);
            Action action=new Action(duration,boneCount);
            // A bone may appear in several groups, capped at twice the bone count; a repeated path
            // and axis replaces the earlier curve.
            int groupCount=checkedCount(in.getInt(),boneCount*2,"animation groups");
            for(int groupIndex=0;groupIndex<groupCount;groupIndex++) {
                int bone=in.getShort(); int channelCount=checkedCount(Short.toUnsignedInt(in.getShort()),9,"channels");
                if(bone<0||bone>=boneCount) throw new IOException("Animation references missing bone: "+bone);
                for(int channelIndex=0;channelIndex<channelCount;channelIndex++) {
                    int path=Byte.toUnsignedInt(in.get()); int axis=Byte.toUnsignedInt(in.get());
                    // path picks translation, scale or rotation (0, 1, 2) and axis picks x, y or
                    // z; together they select curve slot path*3+axis.
                    if(path>=3||axis>=3) throw new IOException("Invalid animation channel");
                    int keyCount=checkedCount(in.getInt(),100000,"keyframes");
                    // Each key needs at least nine bytes (time, value and interpolation byte),
                    // which bounds keyCount by the bytes left.
                    if(keyCount > in.remaining()/9L) throw new IOException("Truncated animation curve");
                    Key[] keys=new Key[keyCount];
                    for(int i=0;i<keyCount;i++) {
                        float time=readFinite(in,"key time"), value=readFinite(in,"key value");
                        int interpolation=Byte.toUnsignedInt(in.get());
                        // Interpolation 0 is linear, 1 holds the value, and 2 is Bézier with four
                        // handle floats.
                        if(interpolation>2) throw new IOException("Unsupported key interpolation: "+interpolation);
                        float[] handles=null;
                        if(interpolation==2) {
                            handles=new float[4];
                            for(int h=0;h<handles.length;h++) handles[h]=readFinite(in,"Bezier handle");
                        }
                        keys[i]=new Key(time,value,interpolation,handles);
                    }
                    // Channels without keys stay null and keep their default value.
                    if(keyCount>0) action.curves[bone][path*3+axis]=new Curve(keys);
                }
            }
            actions.put(id,action);
        }
        // The whole buffer must be consumed; leftover bytes mean a mismatched layout.
        if(in.hasRemaining()) throw new IOException("Unexpected trailing mesh data");
        return new BbsSkeletalModel(positions,uvs,normals,indices,weights,bones,order,actions);
    }

    /**
     * Walks up the parent chain from each bone. State 0 is unseen, 1 is on the current walk and 2
     * is already placed.
     */
    private static int[] orderBones(Bone[] bones) throws IOException {
        int[] order=new int[bones.length], stack=new int[bones.length]; byte[] state=new byte[bones.length]; int length=0;
        for(int start=0;start<bones.length;start++) {
            int depth=0, current=start;
            // Climbs until it passes a root (parent -1) or meets a bone seen before, pushing each
            // new bone.
            while(current>=0&&state[current]==0) { state[current]=1; stack[depth++]=current; current=bones[current].parent; }
            // Meeting a bone still marked 1 means the walk came back to itself, which is a cycle.
            if(current>=0&&state[current]==1) throw new IOException("Cyclic bone hierarchy at "+bones[current].name);
            // Popping emits ancestors first: if bone 0's parent is 1 and 1's parent is 2, the walk
            // pushes 0, 1, 2 and emits 2, 1, 0.
            while(depth>0) { int bone=stack[--depth]; state[bone]=2; order[length++]=bone; }
        }
        return order;
    }

    public int vertexCount() { return positions.length/3; }
    /**
     * UVs are not skinned, so renderers read them straight from the rest data.
     */
    public float u(int v) { return uvs[v*2]; }
    public float v(int v) { return uvs[v*2+1]; }

    /** The current skin matrix of the named bone, or identity when the bone is absent. */
    public Matrix4f boneTransform(String boneName) {
        // The result is the live matrix that the next skin call overwrites, and the identity
        // fallback is one shared instance.
        Integer bone=namedBones.get(boneName);
        return bone==null?identity:skinMatrices[bone];
    }

    /**
     * Both look angles are zero, so followPlayer applies no head turn.
     */
    public void skin(String state, float ageTicks, CreepyHorseClientConfig.ModelQuality quality,
                     float[] outPositions, float[] outNormals) {
        skin(state,ageTicks,quality,0F,0F,outPositions,outNormals);
    }

    /** Look angles are in degrees and are clamped per animation before turning the head. */
    public void skin(String state, float ageTicks, CreepyHorseClientConfig.ModelQuality quality, float lookYawDegrees,
                     float lookPitchDegrees, float[] outPositions, float[] outNormals) {
        // Buffers are checked first, so a too-small array fails before the pose state changes.
        checkBuffers(outPositions,outNormals);
        preparePose(state,ageTicks,quality,lookYawDegrees,lookPitchDegrees);
        // The quality's influence count is clamped to 1..4; for example 6 gives 4 and 0 gives 1.
        int limit=Math.max(1,Math.min(INFLUENCES,quality.skinInfluences()));
        skinVertices(limit,outPositions,outNormals);
    }

    public void skinTransition(String from, float fromAgeTicks, String to, float toAgeTicks,
                               float progress, CreepyHorseClientConfig.ModelQuality quality, float lookYawDegrees,
                               float lookPitchDegrees, float[] outPositions, float[] outNormals) {
        checkBuffers(outPositions,outNormals);
        // progress is clamped to 0..1, and a NaN or infinite progress counts as 1, which shows the
        // target pose.
        float mix=Float.isFinite(progress)?Math.max(0F,Math.min(1F,progress)):1F;
        if(mix==0F) { skin(from,fromAgeTicks,quality,lookYawDegrees,lookPitchDegrees,outPositions,outNormals); return; }
        if(mix==1F) { skin(to,toAgeTicks,quality,lookYawDegrees,lookPitchDegrees,outPositions,outNormals); return; }
        preparePose(from,fromAgeTicks,quality,lookYawDegrees,lookPitchDegrees);
        // The first pose is copied aside because the second preparePose overwrites skinMatrices.
        for(int i=0;i<bones.length;i++) transitionMatrices[i].set(skinMatrices[i]);
        preparePose(to,toAgeTicks,quality,lookYawDegrees,lookPitchDegrees);
        // Each to-pose matrix moves toward the from-pose by 1-mix, so mix 0.25 gives 75% from;
        // worldMatrices keep only the to-pose.
        for(int i=0;i<bones.length;i++) { skinMatrices[i].lerp(transitionMatrices[i],1F-mix); updateNormal(i); }
        int limit=Math.max(1,Math.min(INFLUENCES,quality.skinInfluences()));
        skinVertices(limit,outPositions,outNormals);
    }

    /**
     * Output arrays may be larger than the mesh; only their leading elements are written.
     */
    private void checkBuffers(float[] outPositions,float[] outNormals) {
        if(outPositions.length<positions.length||outNormals.length<normals.length)
                throw new IllegalArgumentException("Skin buffers are smaller than the mesh");
    }

    /**
     * Step order matters here, because each state edit left-multiplies the matrices left by the
     * step before it.
     */
    private void preparePose(String state,float ageTicks,CreepyHorseClientConfig.ModelQuality quality,float lookYaw,float lookPitch) {
        String id=state==null?"idle":state;
        // Walking states share "running", running states share "sprinting", and every other or
        // unknown state uses "idle" while still reaching the state switches below.
        String action=switch(id) { case "walk","hide_walk","guide_walk","corridor_walk" -> "running";
                             case "run","hide_run" -> "sprinting"; default -> "idle"; };
        // A missing action falls back to "idle"; if that is missing too, the bones keep their
        // default channels.
        Action pose=actions.getOrDefault(action,actions.get("idle"));
        float age=Float.isFinite(ageTicks)?ageTicks:0F;
        // With a frame step the age snaps down to a multiple of it (age 7.3 with step 2 samples at
        // 6); procedural motion still uses the unsnapped age.
        float frame=quality.frameStep()==0?age:(float)Math.floor(age/quality.frameStep())*quality.frameStep();
        java.util.Arrays.fill(translations,0F); java.util.Arrays.fill(rotations,0F); java.util.Arrays.fill(scales,1F);
        if(pose!=null) {
            // Held states freeze the action at one fixed time instead of playing it.
            boolean held=id.equals("crouch")||id.equals("hide_idle")||isFinaleAnimation(id);
            // Time wraps into [0, duration); for example -1 with duration 10 becomes 9.
            float time=positiveModulo(held?92.512F:frame,pose.duration);
            for(int bone=0;bone<bones.length;bone++) for(int channel=0;channel<CURVE_COUNT;channel++) {
                Curve curve=pose.curves[bone][channel]; if(curve==null) continue;
                // The channel group (0-2, 3-5, 6-8) picks translation, scale or rotation, and
                // channel%3 picks the axis.
                float value=curve.sample(time); int out=bone*3+(channel%3);
                if(channel<3) translations[out]=value; else if(channel<6) scales[out]=value; else rotations[out]=value;
            }
        }
        // Procedural rotations add to the sampled channels, so they must run before the matrices
        // are built.
        applyProceduralAnimation(id,age);
        buildSkinMatrices();
        switch(id) {
            case "eat" -> lowerHeadForFeeding(age);
            case "crouch" -> {
                extendNeck(id,age);
                Integer tail=namedBones.get("tail_01");
                if(tail!=null) {
                    // worldMatrices still hold the sampled pose, so the tail pivots 0.943 radians
                    // about X around the tail_01 joint's position before the crouch edits.
                    worldMatrices[tail].getTranslation(source);
                    scratchPose.identity().translate(source).rotateX(0.943F).translate(-source.x,-source.y,-source.z);
                    for(int i=0;i<bones.length;i++) if(tailBones[i]) applyPose(i,scratchPose);
                }
                // The whole skeleton, tail included, then drops 1.15 units.
                scratchPose.identity().translate(0F,-1.15F,0F);
                for(int i=0;i<bones.length;i++) applyPose(i,scratchPose);
            }
            case "descending", "corridor", "corridor_walk" -> extendNeck(id,age);
            case "hide_idle" -> rearForHiding(age);
            case "neck_movement" -> stretchNeck(age);
            case "neck_hold" -> stretchNeck(Math.max(18F,age));
            case "roar" -> turnHead(0F,-18F+(float)Math.sin(age*0.12F)*3F);
            case "final_thrash" -> finalStruggle(age);
            case "final_inverted", "being_eaten", "exposed" -> invertedFinale(id,age);
            default -> { }
        }
        // The look turn comes last, so it rotates the head on top of every state edit.
        followPlayer(id,lookYaw,lookPitch);
    }

    /**
     * Adds fixed or sine-driven radian offsets to named bones; axis 0, 1 and 2 are x, y and z.
     */
    private void applyProceduralAnimation(String state,float age) {
        float gentle=(float)Math.sin(age*0.12F);
        switch(state) {
            case "waitingforsaddle" -> { addRotation("neck_04",1,gentle*0.18F); addRotation("head",1,gentle*0.24F); }
            case "crouch" -> {
                addRotation("upperarm_l",2,-1.35F); addRotation("upperarm_r",2,-1.35F);
                addRotation("lowerarm_l",2,-3.1151F); addRotation("lowerarm_r",2,2.8921F);
                addRotation("hand_l",2,0.80F); addRotation("hand_r",2,-0.80F);
                addRotation("upperleg_l",2,1.05F); addRotation("upperleg_r",2,1.05F);
                addRotation("lowerleg_l",2,2.4711F); addRotation("lowerleg_r",2,-2.3623F);
                addRotation("foot_l",2,-0.65F); addRotation("foot_r",2,0.65F);
            }
            case "hide_idle" -> {
                addRotation("upperarm_l",2,-0.50F); addRotation("upperarm_r",2,-0.50F);
                addRotation("lowerarm_l",2,-1.40F); addRotation("lowerarm_r",2,1.40F);
                addRotation("hand_l",2,0.35F); addRotation("hand_r",2,-0.35F);
            }
            case "flies" -> {
                addRotation("tail_02",1,(float)Math.sin(age*0.45F)*0.30F);
                addRotation("tail_04",1,(float)Math.sin(age*0.45F+0.7F)*0.42F);
            }
            case "final_inverted", "being_eaten", "exposed" -> {
                // The exposed state shifts the limp cycle by 69 ticks.
                float limp=(float)Math.sin((age+(state.equals("exposed")?69:0))*0.36F)*0.24F;
                addRotation("upperarm_l",2,limp); addRotation("upperarm_r",2,-limp);
                addRotation("lowerarm_l",2,-limp*1.4F); addRotation("lowerarm_r",2,-limp*1.4F);
                addRotation("upperleg_l",2,-limp*0.7F); addRotation("upperleg_r",2,limp*0.7F);
            }
            default -> { }
        }
    }

    /**
     * Adds to the sampled value rather than replacing it; a missing bone is ignored.
     */
    private void addRotation(String bone,int axis,float radians) {
        Integer index=namedBones.get(bone);
        if(index!=null) rotations[index*3+axis]+=radians;
    }

    /**
     * Must follow boneOrder so each parent's world matrix is final before a child multiplies by
     * it.
     */
    private void buildSkinMatrices() {
        for(int i:boneOrder) {
            Bone bone=bones[i]; int offset=i*3;
            // skinMatrices[i] serves as scratch for the local matrix. A vector is scaled, rotated
            // about x, then y, then z, translated, and finally placed by the relative bind.
            Matrix4f local=skinMatrices[i].set(bone.relativeBind)
                    .translate(translations[offset],translations[offset+1],translations[offset+2])
                    .rotateZ(rotations[offset+2]).rotateY(rotations[offset+1]).rotateX(rotations[offset])
                    .scale(scales[offset],scales[offset+1],scales[offset+2]);
            // World = parent world × local.
            if(bone.parent>=0) worldMatrices[i].set(worldMatrices[bone.parent]).mul(local);
            else worldMatrices[i].set(local);
            // Skin = world × inverse bind, which carries a rest-pose vertex into the posed bone.
            Matrix4f skin=skinMatrices[i].set(worldMatrices[i]).mul(bone.inverseBind);
            Matrix3f normal=normalMatrices[i].set(skin);
            // Normals use the inverse-transpose; singular matrices fall back to identity.
            if(Math.abs(normal.determinant())>1.0E-12F) normal.invert().transpose(); else normal.identity();
        }
    }

    /**
     * Chewing shifts the head by a few hundredths around a lowered pose of 1.15 down, 0.35 forward
     * and 1.60 radians of pitch.
     */
    private void lowerHeadForFeeding(float age) {
        float chew=(float)Math.sin(age*0.12F);
        moveHeadBranch(-1.15F-chew*0.025F,0.35F,1.60F+chew*0.030F);
    }

    /**
     * Raises the neck toward a point above the first neck joint, easing in over the first 18
     * ticks.
     */
    private void stretchNeck(float age) {
        Integer head=namedBones.get("head");
        if(head==null||neckBones[0]<0)return;
        // Blend the head branch from the pose before retargeting while the raise is in progress.
        float raisePhase=Math.max(0F,Math.min(1F,age/18F));
        // Smoothstep: age 4.5 gives a raw 0.25, eased to about 0.156; age 9 gives 0.5.
        raisePhase=raisePhase*raisePhase*(3F-2F*raisePhase);
        if(raisePhase==0F)return;
        // The pre-retarget pose is saved so that partly raised frames can blend back toward it.
        for(int i=0;i<bones.length;i++)neckStartMatrices[i].set(skinMatrices[i]);
        // The anchor comes from the sampled pose, before any state edit.
        Vector3f anchor=worldMatrices[neckBones[0]].getTranslation(new Vector3f());
        Vector3f target=new Vector3f(anchor).add(0F,2.85F,0.20F);
        retargetNeck(anchor,target,age,true,new Matrix4f());
        // Only head-branch bones blend; at phase 1 the retargeted pose stands as it is.
        if(raisePhase<1F)for(int i=0;i<bones.length;i++) if(headBranchBones[i]) {
            skinMatrices[i].lerp(neckStartMatrices[i],1F-raisePhase);
            updateNormal(i);
        }
    }

    /**
     * Tilts the spine about spine_01 with a ±0.015-radian sway, then raises the neck from the
     * tilted base.
     */
    private void rearForHiding(float age) {
        Integer spine=namedBones.get("spine_01"); if(spine==null||neckBones[0]<0) return;
        Vector3f pivot=worldMatrices[spine].getTranslation(new Vector3f());
        float leanAngle=-1.10F+(float)Math.sin(age*0.06F)*0.015F;
        Matrix4f leanPose=new Matrix4f().translate(pivot).rotateX(leanAngle)
                .translate(-pivot.x,-pivot.y,-pivot.z);
        // Head-branch bones are not leaned here; retargetNeck positions the neck and head from the
        // leaned anchor.
        for(int i=0;i<bones.length;i++) if(spineBones[i]&&!headBranchBones[i]) applyPose(i,leanPose);
        Vector3f currentAnchor=worldMatrices[neckBones[0]].getTranslation(new Vector3f());
        // applyPose doesn't update worldMatrices, so the anchor is moved by the same lean by hand.
        leanPose.transformPosition(currentAnchor);
        retargetNeck(currentAnchor,new Vector3f(currentAnchor).add(0F,2.85F,0.20F),age,true,new Matrix4f());
    }

    /**
     * Rotates head-branch bones by pitch radians about X around the neck_05.001 joint, then shifts
     * them by localY and localZ in model space.
     */
    private void moveHeadBranch(float localY,float localZ,float pitch) {
        Integer joint=namedBones.get("neck_05.001"); if(joint==null) return;
        worldMatrices[joint].getTranslation(source);
        scratchPose.identity().translate(0F,localY,localZ).translate(source).rotateX(pitch)
                .translate(-source.x,-source.y,-source.z);
        for(int i=0;i<bones.length;i++) if(headBranchBones[i]) applyPose(i,scratchPose);
    }

    /**
     * Non-finite input becomes 0, so a bad look angle leaves the head where it is.
     */
    private static float clampAngle(float degrees,float maximum) {
        return Float.isFinite(degrees)?Math.max(-maximum,Math.min(maximum,degrees)):0F;
    }

    private void turnHead(float yawDegrees,float pitchDegrees) { turnHead(yawDegrees,pitchDegrees,0F); }

    /**
     * Angles are in degrees and yaw is negated; vectors get roll first, then pitch, then yaw.
     */
    private void turnHead(float yawDegrees,float pitchDegrees,float rollDegrees) {
        if(neckBones[0]<0)return;
        // The bind translation is the first neck joint's rest position, and the skin matrix
        // carries it to its posed position, which becomes the pivot.
        bones[neckBones[0]].bind.getTranslation(source); skinMatrices[neckBones[0]].transformPosition(source);
        scratchPose.identity().translate(source).rotateY((float)Math.toRadians(-yawDegrees))
                   .rotateX((float)Math.toRadians(pitchDegrees)).rotateZ((float)Math.toRadians(rollDegrees))
                   .translate(-source.x,-source.y,-source.z);
        for(int i=0;i<bones.length;i++) if(headBranchBones[i]) applyPose(i,scratchPose);
    }

    /**
     * Per-state limits in degrees cap head following; for "eat", a yaw of 50 and pitch of -12
     * become 35 and -5.
     */
    private void followPlayer(String state,float yawDegrees,float pitchDegrees) {
        float horizontalLimit=switch(state) { case "corridor","corridor_walk" -> 22F;
            case "guide_walk" -> 150F;
            case "descending" -> 25F;
            case "crouch" -> 55F;
            case "eat" -> 35F;
            case "hide_idle","neck_movement","neck_hold" -> 75F;
            case "final_thrash","final_inverted","being_eaten","exposed" -> 18F;
            default -> 100F; };
        float verticalLimit=switch(state) { case "corridor","corridor_walk","eat" -> 5F;
            case "descending" -> 2F;
            case "crouch" -> 4F;
            case "hide_idle","neck_movement","neck_hold" -> 8F;
            case "final_thrash","final_inverted","being_eaten","exposed" -> 5F;
            default -> 30F; };
        yawDegrees=clampAngle(yawDegrees,horizontalLimit); pitchDegrees=clampAngle(pitchDegrees,verticalLimit);
        // When both angles are zero the pass over the bones is skipped.
        if(yawDegrees!=0F||pitchDegrees!=0F) turnHead(yawDegrees,pitchDegrees);
    }

    private static boolean isFinaleAnimation(String state) {
        return state.equals("final_thrash")||state.equals("final_inverted")
                ||state.equals("being_eaten")||state.equals("exposed");
    }

    /**
     * Keys are (age in ticks, degrees); from 110 ticks on, the head holds yaw 0, pitch -25 and
     * roll 0.
     */
    private void finalStruggle(float age) {
        float yaw=sceneCurve(age,new float[][]{{0F,-30F},{20F,85F},{40F,-70F},{60F,65F},
                {70F,25F},{90F,0F},{110F,0F}});
        float pitch=sceneCurve(age,new float[][]{{0F,-5F},{20F,12F},{40F,10F},{60F,-5F},
                {70F,0F},{90F,25F},{110F,-25F}});
        float roll=sceneCurve(age,new float[][]{{0F,0F},{40F,-10F},{60F,25F},{70F,90F},{90F,0F}});
        turnHead(yaw,pitch,roll);
    }

    /** Flips the body over and drives the head along scripted curves. */
    private void invertedFinale(String state,float age) {
        // retargetNeck also skips its work when any neck bone is missing.
        Integer head=namedBones.get("head"); if(head==null||neckBones[0]<0) return;
        boolean exposed=state.equals("exposed");
        // The flip takes three ticks, and exposed starts fully flipped.
        float local=exposed?1F:Math.max(0F,Math.min(1F,age/3F));
        float smooth=local*local*(3F-2F*local);
        // Rotates half a turn about Z around height 1.80, with a hop that peaks mid-flip: at age
        // 1.5 the flip is 90 degrees and the lift 0.30.
        Matrix4f body=new Matrix4f().translate(0F,1.80F + (float)Math.sin(local*Math.PI)*0.30F,0F)
                .rotateZ(smooth*(float)Math.PI).translate(0F,-1.80F,0F);
        for(int i=0;i<bones.length;i++) if(!headBranchBones[i]) applyPose(i,body);
        Vector3f anchor=worldMatrices[neckBones[0]].getTranslation(new Vector3f());
        // The anchor follows the flipped body by hand, since worldMatrices don't see applyPose.
        body.transformPosition(anchor);
        Vector3f originalHead=worldMatrices[head].getTranslation(new Vector3f());
        // The x and z offsets add to the head's sampled position, while y is set absolutely.
        Vector3f target=new Vector3f(originalHead);
        float yaw,pitch,roll;
        if(exposed) {
            target.x+=sceneCurve(age,new float[][]{{0F,0.65F},{25F,0.30F},{50F,-0.50F},
                    {85F,-0.35F},{115F,0.00F},{140F,0.05F},{180F,0.10F}});
            target.y=sceneCurve(age,new float[][]{{0F,2.30F},{25F,3.80F},{50F,3.70F},
                    {85F,2.40F},{115F,3.30F},{140F,4.60F},{180F,5.10F}});
            target.z+=sceneCurve(age,new float[][]{{0F,0F},{85F,0.20F},{115F,1.00F},
                    {140F,0F},{180F,0F}});
            yaw=sceneCurve(age,new float[][]{{0F,-65F},{25F,35F},{50F,-80F},{85F,-10F},
                    {115F,0F},{140F,130F},{180F,155F}});
            pitch=sceneCurve(age,new float[][]{{0F,15F},{25F,-12F},{85F,10F},{115F,0F},{140F,-8F}});
            roll=sceneCurve(age,new float[][]{{0F,-25F},{25F,10F},{50F,-15F},{85F,30F},{115F,20F},{140F,0F}});
        } else {
            target.x+=sceneCurve(age,new float[][]{{0F,0F},{15F,0.40F},{30F,-0.40F},{50F,0.25F},{64F,0.65F}});
            target.y=sceneCurve(age,new float[][]{{0F,3.70F},{15F,1.90F},{30F,2.60F},{50F,3.10F},{64F,2.30F}});
            yaw=sceneCurve(age,new float[][]{{0F,0F},{15F,70F},{30F,-45F},{50F,35F},{64F,-65F}});
            pitch=sceneCurve(age,new float[][]{{0F,-25F},{15F,20F},{30F,-15F},{50F,-30F},{64F,15F}});
            roll=sceneCurve(age,new float[][]{{0F,0F},{15F,35F},{30F,-25F},{50F,25F},{64F,-25F}});
        }
        Matrix4f headPose=new Matrix4f().rotateY((float)Math.toRadians(-yaw))
                .rotateX((float)Math.toRadians(pitch)).rotateZ((float)Math.toRadians(roll));
        retargetNeck(anchor,target,age,true,headPose);
    }

    /**
     * Rows are (time, value) with strictly increasing times; the value holds outside the range and
     * eases with smoothstep inside each span.
     */
    private static float sceneCurve(float age,float[][] keys) {
        if(age<=keys[0][0]) return keys[0][1];
        // The first key at or after age closes the span: between {0,-30} and {20,85}, age 10 eases
        // to 0.5 and gives 27.5.
        for(int i=1;i<keys.length;i++) if(!(age>keys[i][0])) {
            float progress=(age-keys[i-1][0])/(keys[i][0]-keys[i-1][0]);
            progress=progress*progress*(3F-2F*progress);
            return keys[i-1][1]+(keys[i][1]-keys[i-1][1])*progress;
        }
        return keys[keys.length-1][1];
    }

    /**
     * The target offset from the first neck joint depends on the state; corridor states use the
     * last branch.
     */
    private void extendNeck(String state,float age) {
        Integer head=namedBones.get("head");
        if(head==null||java.util.Arrays.stream(neckBones).anyMatch(i->i<0)) return;
        Vector3f anchor=worldMatrices[neckBones[0]].getTranslation(new Vector3f());
        boolean rearing=state.equals("hide_idle");
        Vector3f target=new Vector3f(anchor);
        if(rearing) target.add(0F,2.85F,0.20F);
        else if(state.equals("crouch")) target.add(0F,-0.35F,0.75F);
        else if(state.equals("descending")) target.add(0F,-2.45F,3.00F);
        else target.add(0F,-1.15F,2.55F);
        // Only hide_idle counts as rearing, which moves the neck's S-curve into z.
        retargetNeck(anchor,target,age,rearing,new Matrix4f());
    }

    /**
     * Rebuilds the neck segments as one arc from the anchor to the rotated head target, then moves
     * the head branch to the target with the given rotation.
     */
    private void retargetNeck(Vector3f anchor,Vector3f target,float age,boolean rearing,Matrix4f headRotation) {
        // All nine neck bones and the head must exist.
        Integer head=namedBones.get("head");
        if(head==null||java.util.Arrays.stream(neckBones).anyMatch(i->i<0))return;
        // The head joint's sampled position; the head pose carries this point to target.
        Vector3f headBind=worldMatrices[head].getTranslation(new Vector3f());
        // The neck curve ends 0.414 units from target along the rotated Y axis.
        Vector3f muzzle=headRotation.transformDirection(new Vector3f(0F,0.414F,0F)).add(target);
        // Moves the head joint to the origin, rotates it, then places it at target.
        scratchPose.identity().translation(target).mul(headRotation).translate(-headBind.x,-headBind.y,-headBind.z);
        for(int i=0;i<neckBones.length;i++) {
            Vector3f oldStart=worldMatrices[neckBones[i]].getTranslation(new Vector3f());
            Vector3f oldEnd;
            // Each segment ends at the next neck joint; the last one uses its own Y axis with
            // length 0.269.
            if(i+1<neckBones.length) oldEnd=worldMatrices[neckBones[i+1]].getTranslation(new Vector3f());
            else oldEnd=worldMatrices[neckBones[i]].getColumn(1,new Vector3f()).normalize(0.269F).add(oldStart);
            Vector3f start=neckPoint(anchor,muzzle,i/9F,age,rearing);
            Vector3f end=neckPoint(anchor,muzzle,(i+1)/9F,age,rearing);
            Vector3f oldDelta=oldEnd.sub(oldStart), newDelta=end.sub(start);
            // New length over old: an old 0.3 segment stretched to 0.45 gives 1.5.
            float scale=newDelta.length()/oldDelta.length();
            // normalize() changes oldDelta in place, so axis below is the unit old direction.
            Quaternionf alignment=new Quaternionf().rotationTo(oldDelta.normalize(),newDelta.normalize());
            // Stretch only along the segment direction; the perpendicular axes stay rigid.
            Vector3f axis=oldDelta;
            Matrix4f stretch=new Matrix4f();
            // Builds I + (scale-1)·a·aᵀ: with scale 1.5, vectors along a grow by half and
            // perpendicular ones keep their length.
            for(int row=0;row<3;row++) for(int column=0;column<3;column++) stretch.set(column,row,
                    stretch.get(column,row)+(scale-1F)*axis.get(row)*axis.get(column));
            // determineProperties recomputes JOML's cached flags after the direct element writes.
            // The pose moves oldStart to the origin, stretches, aligns and places the segment at
            // start.
            neckPoses[i].identity().translation(start).rotate(alignment).mul(stretch.determineProperties())
                    .translate(-oldStart.x,-oldStart.y,-oldStart.z);
        }
        // Head bones take the head pose even if they inherit a segment, and the other segment
        // bones take their segment's pose.
        for(int i=0;i<bones.length;i++) if(headBones[i]) applyPose(i,scratchPose);
        else if(neckSegments[i]>=0) applyPose(i,neckPoses[neckSegments[i]]);
    }

    /**
     * A straight line plus two offsets that vanish at both ends: a slow x sway largest mid-neck,
     * and an S-curve in y (or z when rearing) that is 0.23 at progress 0.25.
     */
    private static Vector3f neckPoint(Vector3f anchor,Vector3f target,float progress,float age,boolean rearing) {
        float lowArc=(float)Math.sin(Math.PI*progress);
        float outOfPlane=(float)Math.sin(Math.PI*2F*progress)*0.23F;
        return new Vector3f(anchor).lerp(target,progress).add(
                lowArc*(float)Math.sin(age*0.045F)*0.09F,
                rearing?0F:outOfPlane,
                rearing?outOfPlane:0F);
    }

    /**
     * Left-multiplies, so the pose acts in model space after the skin transform; the normal matrix
     * is then refreshed.
     */
    private void applyPose(int index,Matrix4f pose) {
        Matrix4f matrix=skinMatrices[index]; pose.mul(matrix,matrix); updateNormal(index);
    }

    private void updateNormal(int index) {
        Matrix3f normal=normalMatrices[index].set(skinMatrices[index]);
        if(Math.abs(normal.determinant())>1.0E-12F) normal.invert().transpose();
        else normal.identity();
    }

    /**
     * Only the first limit slots in stored order are used, not the largest weights.
     */
    private void skinVertices(int limit,float[] outPositions,float[] outNormals) {
        for(int vertex=0;vertex<vertexCount();vertex++) {
            int p=vertex*3, j=vertex*INFLUENCES; float total=0F;
            // With limit 2 and weights 0.5, 0.3 and 0.2, the total is 0.8 and the used weights
            // become 0.625 and 0.375.
            for(int i=0;i<limit;i++) total+=weights[j+i];
            // Vertices with no effective weight keep their rest position and normal.
            if(total<=0.00001F) { System.arraycopy(positions,p,outPositions,p,3);
                System.arraycopy(normals,p,outNormals,p,3); continue; }
            float px=0F,py=0F,pz=0F,nx=0F,ny=0F,nz=0F;
            for(int i=0;i<limit;i++) {
                float weight=weights[j+i]/total; if(weight<=0F) continue;
                int bone=boneIndices[j+i];
                source.set(positions[p],positions[p+1],positions[p+2]);
                skinMatrices[bone].transformPosition(source,transformed);
                px+=transformed.x*weight; py+=transformed.y*weight; pz+=transformed.z*weight;
                source.set(normals[p],normals[p+1],normals[p+2]);
                normalMatrices[bone].transform(source,transformed);
                nx+=transformed.x*weight; ny+=transformed.y*weight; nz+=transformed.z*weight;
            }
            outPositions[p]=px; outPositions[p+1]=py; outPositions[p+2]=pz;
            // The blended normal is renormalized; if it collapses to near zero, the rest normal is
            // used instead.
            float length=(float)Math.sqrt(nx*nx+ny*ny+nz*nz);
            if(length>0.00001F) { nx/=length; ny/=length; nz/=length; }
            else { nx=normals[p]; ny=normals[p+1]; nz=normals[p+2]; }
            outNormals[p]=nx; outNormals[p+1]=ny; outNormals[p+2]=nz;
        }
    }

    /**
     * Rejects negative values, including counts read as signed ints, and any value over the limit.
     */
    private static int checkedCount(int value,int limit,String name) throws IOException {
        if(value<0||value>limit) throw new IOException("Invalid "+name+" count: "+value); return value;
    }
    private static float readFinite(ByteBuffer in,String name) throws IOException {
        float value=in.getFloat(); if(!Float.isFinite(value)) throw new IOException("Non-finite "+name); return value;
    }
    /**
     * The length prefix is an unsigned 16-bit byte count, so a string holds at most 65535 UTF-8
     * bytes.
     */
    private static String readString(ByteBuffer in) {
        byte[] raw=new byte[Short.toUnsignedInt(in.getShort())]; in.get(raw); return new String(raw,StandardCharsets.UTF_8);
    }
    /**
     * Java's % keeps the sign of the dividend, so a negative result is shifted into [0, period).
     */
    private static float positiveModulo(float value,float period) { float result=value%period; return result<0F?result+period:result; }

    /**
     * bind is the model-space rest transform; inverseBind and relativeBind are filled once in
     * readMesh.
     */
    private static final class Bone {
        private final String name; private final int parent; private final Matrix4f bind,inverseBind=new Matrix4f(),
                relativeBind=new Matrix4f();
        private Bone(String name,int parent,Matrix4f bind) { this.name=name; this.parent=parent; this.bind=bind; }
    }
    /**
     * Indexed as curves[bone][path*3+axis], with null where a channel has no keys.
     */
    private static final class Action {
        private final float duration; private final Curve[][] curves;
        private Action(float duration,int boneCount) { this.duration=duration; curves=new Curve[boneCount][CURVE_COUNT]; }
    }
    /**
     * handles holds incoming x, incoming y, outgoing x and outgoing y, and only Bézier keys carry
     * them.
     */
    private record Key(float frame,float value,int interpolation,float[] handles) {}
    private static final class Curve {
        private final Key[] keys; private Curve(Key[] source) {
            // Arrays.sort on objects is stable, so among keys with the same frame the one later in
            // the file replaces the earlier ones.
            java.util.Arrays.sort(source,java.util.Comparator.comparingDouble(Key::frame));
            int kept=0; for(Key key:source) if(kept>0&&source[kept-1].frame==key.frame) source[kept-1]=key;
                else source[kept++]=key; keys=java.util.Arrays.copyOf(source,kept);
        }
        /**
         * Between two keys, the left key's interpolation decides how the value is computed.
         */
        private float sample(float frame) {
            if(frame<=keys[0].frame) return keys[0].value;
            int last=keys.length-1; if(frame>=keys[last].frame) return keys[last].value;
            // Ends with keys[low].frame ≤ frame < keys[high].frame; for frames 0, 10, 20 and frame
            // 12, low is 1 and high is 2.
            int low=0,high=last; while(low+1<high) { int middle=(low+high)>>>1; if(keys[middle].frame<=frame) low=middle; else high=middle; }
            Key a=keys[low],b=keys[high]; if(a.interpolation==1) return a.value;
            if(a.interpolation==2) return sampleBezier(frame,a,b);
            // Values 2 and 6 at frames 10 and 20 give 2.8 at frame 12.
            float p=(frame-a.frame)/(b.frame-a.frame); return a.value+(b.value-a.value)*p;
        }
        private static float sampleBezier(float frame,Key a,Key b) {
            // Control x values are clamped inside the segment so the time curve stays within its
            // ends.
            float c1x=Math.max(a.frame,a.handles[2]), c1y=a.handles[3];
            float c2x=b.handles==null?b.frame:Math.min(b.frame,b.handles[0]);
            float c2y=b.handles==null?b.value:b.handles[1]; float span=b.frame-a.frame;
            float total=(c1x-a.frame)+(b.frame-c2x);
            // Handles that together span more than the segment both shrink by one ratio: span 10
            // with extents 8 and 6 scales them by 10/14.
            if(total>span) { float scale=span/total; c1x=a.frame+(c1x-a.frame)*scale; c1y=a.value+(c1y-a.value)*scale;
                c2x=b.frame+(c2x-b.frame)*scale; c2y=b.value+(c2y-b.value)*scale; }
            // Eighteen halvings narrow the parameter to about four millionths before the value
            // curve is evaluated.
            float low=0F,high=1F; for(int i=0;i<18;i++) { float t=(low+high)*0.5F;
                if(cubic(a.frame,c1x,c2x,b.frame,t)<frame) low=t; else high=t; }
            return cubic(a.value,c1y,c2y,b.value,(low+high)*0.5F);
        }
        private static float cubic(float a,float b,float c,float d,float t) {
            float u=1F-t; return u*u*u*a+3F*u*u*t*b+3F*u*t*t*c+t*t*t*d; }
    }
}
