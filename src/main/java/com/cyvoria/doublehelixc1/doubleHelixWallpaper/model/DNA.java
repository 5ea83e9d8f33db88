/*
 * Builds a particle cloud shaped as a double helix: two mirrored strands joined by evenly spaced
 * connections, stored in a ParticlesDNAField. One constructor bends the helix along a Path; the
 * other makes a straight vertical column centred on the origin. Both compute the exact particle
 * count first, generate the positions, then push them into a field of that size. The instance also
 * carries a TransformNode and three rotation angles that other code reads and updates through the
 * accessors.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.model;

import app.common.util.random.RandomUtils;
import app.math.vector.Vector3;
import app.scene2.TransformNode;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.mesh.ParticlesDNAField;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.Path;

import java.util.Vector;

public class DNA {

    private ParticlesDNAField particlesDNAField ;
    /**
     * The strand radius is half of this, 2.5 units.
     */
    private final float dnaWidth = 5f ;
    private final float dnaHeight ;
    private final float dnaSpiraliness ;
    /**
     * Number of samples along each strand; together with widthSteps and the constructor arguments
     * it fixes the particle count.
     */
    private final int heightSteps = 100 ;
    private final int particlesPerPoint ;
    /**
     * Number of points from the centre out to each strand on one connection, counting the centre
     * itself.
     */
    private final int widthSteps = 5 ;
    private final int PARTICLES_COUNT ;
    private final int numberOfMiddleConnections ;
    /**
     * Scale of the random jitter on connection particles, much tighter than the backbone's.
     */
    private final float randDistanceBassePairs = 1f/20f ;
    private final float randDistanceBackbone = 1f/2f ;

    private float dnaRotationX = 0f ;
    private float dnaRotationY = 0f ;
    private float dnaRotationZ = 0f ;
    private TransformNode rigidBody3D = new TransformNode();

    public DNA(Path path , int particlesPerPoint , float dnaSpiraliness , int numberOfMiddleConnections){

        rigidBody3D.alpha = 0.5f ;
        this.particlesPerPoint = particlesPerPoint ;
        this.numberOfMiddleConnections = numberOfMiddleConnections ;
        // Must equal what the generators add. Each of the 100 backbone samples and each of the
        // numberOfMiddleConnections × 5 connection points yields 2 × particlesPerPoint particles.
        // For example, 10 connections and 3 per point give (100 + 50) × 2 × 3 = 900.
        PARTICLES_COUNT = ((heightSteps + numberOfMiddleConnections * widthSteps) * 2) * particlesPerPoint ;
        dnaHeight = path.getLength();
        this.dnaSpiraliness = dnaSpiraliness ;

        // The generator reads dnaSpiraliness, particlesPerPoint and numberOfMiddleConnections, so
        // they are assigned before this call.
        Vector<Vector3> positions = createDnaParticlesPosition(path);

        particlesDNAField = new ParticlesDNAField(PARTICLES_COUNT);
        particlesDNAField.setPositions(positions);
    }
    /**
     * Straight variant: dnaHeight is given directly and the helix is built around the origin.
     */
    public DNA(int particlesPerPoint , float dnaHeight , float dnaSpiraliness , int numberOfMiddleConnections){

        rigidBody3D.alpha = 0.5f ;
        this.particlesPerPoint = particlesPerPoint ;
        this.numberOfMiddleConnections = numberOfMiddleConnections ;
        PARTICLES_COUNT = ((heightSteps + numberOfMiddleConnections * widthSteps) * 2) * particlesPerPoint ;
        this.dnaHeight = dnaHeight ;
        this.dnaSpiraliness = dnaSpiraliness ;

        Vector<Vector3> positions = createDnaParticlesPosition();

        particlesDNAField = new ParticlesDNAField(PARTICLES_COUNT);
        particlesDNAField.setPositions(positions);
    }

    private  Vector<Vector3> createDnaParticlesPosition(Path path){

        Vector<Vector3> positionsList = new Vector<>();

        float maxZ = path.getLength();
        float minZ = 0f ;
        float dnaRealHeight = (maxZ - minZ);
        float zstep = dnaRealHeight / (heightSteps - 1) ;

        // The angle at step k is k × zstep × radiansPerZ. Since zstep is L/99, the length cancels
        // and step 99 lands on dnaSpiraliness × 2π, so dnaSpiraliness counts full turns (2 gives
        // 4π).
        float radiansPerZ = (dnaSpiraliness * ((float)Math.PI) * 2F) / dnaRealHeight ;

        // the two backbone strands, following the path
        for (int currentHeightStep = 0; currentHeightStep < heightSteps; currentHeightStep++) {

            // The path is sampled at fractions 0 to 1 over the 100 steps, with the last step at
            // exactly 1.
            Vector3 currentPos = path.lerpPos((float)currentHeightStep/(float)(heightSteps-1));

            double cosValue = minZ + (currentHeightStep * zstep * radiansPerZ);
            float cosX = (float) (((Math.cos(cosValue)) * dnaWidth / 2));
            float sinY =  (float) (((Math.sin(cosValue)) * dnaWidth / 2));
            // Offsets go only into x and z, so each cross-section is a circle in the x–z plane
            // around the path point, whatever the path's direction.
            float zeta = minZ ;

            for(int i = 0 ; i < particlesPerPoint ; i++) {
                positionsList.add(new Vector3(cosX + (float) RandomUtils.random(2, 1) * randDistanceBackbone + currentPos.x,
                        zeta + (float) RandomUtils.random(2, 1) * randDistanceBackbone + currentPos.y,
                        sinY + (float) RandomUtils.random(2, 1) * randDistanceBackbone + currentPos.z));
                // The second strand is the first one's point reflected through the centre, half a
                // turn away.
                positionsList.add(new Vector3(-cosX + (float) RandomUtils.random(2, 1) * randDistanceBackbone + currentPos.x,
                        zeta + (float) RandomUtils.random(2, 1) * randDistanceBackbone + currentPos.y,
                        -sinY + (float) RandomUtils.random(2, 1) * randDistanceBackbone + currentPos.z));
            }
        }

        // numberOfMiddleConnections must be at least 2. With 1 the divisor is zero, and both the
        // connection angle and the path fraction become NaN.
        float heightBackBone = dnaRealHeight / (numberOfMiddleConnections-1);

        // base pair connections between the strands
        for (int heightStep = 0; heightStep < numberOfMiddleConnections ; heightStep++) {
            for(int widthStep = 0; widthStep < widthSteps ; widthStep++) {
                Vector3 currentPos = path.lerpPos((float) heightStep / (float) (numberOfMiddleConnections -1));

                double cosValue = minZ + (heightStep * heightBackBone * radiansPerZ);
                // The radius grows with widthStep: 0, 0.625, 1.25, 1.875, 2.5. Each connection
                // therefore runs from the centre to one strand, and its mirrored copy fills the
                // other half.
                float cosX = (float) (((Math.cos(cosValue)) * (widthStep * (dnaWidth / 2 / (widthSteps - 1)))));
                float sinY =  (float) (((Math.sin(cosValue)) * (widthStep * (dnaWidth / 2 / (widthSteps - 1)))));
                float currentDelta = minZ ;

                for(int i = 0 ; i < particlesPerPoint ; i++) {
                    positionsList.add(new Vector3(cosX + (float)RandomUtils.random(2,1) * randDistanceBassePairs + currentPos.x,
                            currentDelta + (float)RandomUtils.random(2,1) * randDistanceBassePairs + currentPos.y,
                            sinY + (float)RandomUtils.random(2,1) * randDistanceBassePairs + currentPos.z));
                    positionsList.add(new Vector3(-cosX + (float)RandomUtils.random(2,1) * randDistanceBassePairs + currentPos.x,
                            currentDelta + (float)RandomUtils.random(2,1) * randDistanceBassePairs + currentPos.y,
                            -sinY + (float)RandomUtils.random(2,1) * randDistanceBassePairs + currentPos.z));
                }
            }
        }

        return positionsList ;
    }

    private  Vector<Vector3> createDnaParticlesPosition(){

        Vector<Vector3> positionsList = new Vector<>();

        float minZ = 0f ;
        // The column spans from dnaHeight/2 down to -dnaHeight/2. With dnaHeight 40, step 0 sits
        // at y 20 and step 99 at 20 − 99 × 40/99 = -20.
        float maxZ = dnaHeight/2f ;

        float zstep = dnaHeight / ((float)(heightSteps-1)) ;
        float radiansPerZ = (dnaSpiraliness * ((float)Math.PI) * 2F) / dnaHeight ;

        // the two backbone strands, top to bottom
        for (int currentHeightStep = 0; currentHeightStep < heightSteps; currentHeightStep++) {

            // Gives the same turn count as the path variant, since radiansPerZ × 99 × zstep equals
            // dnaSpiraliness × 2π.
            double cosValue = minZ + (radiansPerZ * (currentHeightStep * zstep));
            float sinY =  (float) (((Math.sin(cosValue)) * dnaWidth/2));
            float cosX = (float) (((Math.cos(cosValue)) * dnaWidth/2));
            float zeta =  (maxZ - (currentHeightStep * zstep) );
            for(int i = 0 ; i < particlesPerPoint ; i++) {
                positionsList.add(new Vector3(cosX + (float)RandomUtils.random(2,1) * randDistanceBackbone,
                        zeta + (float)RandomUtils.random(2,1) * randDistanceBackbone,
                        sinY + (float)RandomUtils.random(2,1) * randDistanceBackbone));
                positionsList.add(new Vector3(-cosX + (float)RandomUtils.random(2,1) * randDistanceBackbone,
                        zeta + (float)RandomUtils.random(2,1) * randDistanceBackbone,
                        -sinY + (float)RandomUtils.random(2,1) * randDistanceBackbone));
            }
        }

        // Connections are spaced dnaHeight/(n − 1) apart, so the first sits at the top and the
        // last at the bottom. An n below 2 fails the same way as in the path variant.
        float delta = dnaHeight / (numberOfMiddleConnections-1);

        // base pair connections between the strands
        for (int heightStep = 0; heightStep < numberOfMiddleConnections ; heightStep++) {
            for(int widthStep = 0; widthStep < widthSteps ; widthStep++) {

                double cosValue = minZ + (radiansPerZ  * (heightStep * delta));
                float sinY =  (float) (((Math.sin(cosValue)) * (widthStep * (dnaWidth / 2 / (widthSteps - 1)))));
                float cosX = (float) (((Math.cos(cosValue)) * (widthStep * (dnaWidth / 2 / (widthSteps - 1)))));
                float currentDelta = maxZ - (heightStep * delta) ;
                for(int i = 0 ; i < particlesPerPoint ; i++) {
                    positionsList.add(new Vector3(cosX + (float)RandomUtils.random(2,1) * randDistanceBassePairs ,
                            currentDelta + (float)RandomUtils.random(2,1) * randDistanceBassePairs ,
                            sinY + (float)RandomUtils.random(2,1) * randDistanceBassePairs ));
                    positionsList.add(new Vector3(-cosX + (float)RandomUtils.random(2,1) * randDistanceBassePairs ,
                            currentDelta + (float)RandomUtils.random(2,1) * randDistanceBassePairs ,
                            -sinY + (float)RandomUtils.random(2,1) * randDistanceBassePairs ));
                }
            }
        }

        return positionsList ;
    }

    /**
     * Adds each component to the transform node's direction, so repeated calls accumulate rather
     * than replace.
     */
    public void addTorque(Vector3 torque){

        rigidBody3D.direction.x += torque.x ;
        rigidBody3D.direction.y += torque.y ;
        rigidBody3D.direction.z += torque.z ;
    }

    public Vector3 getPosition(){

        return rigidBody3D.position ;
    }

    /**
     * Copies the components into the existing position vector instead of swapping the object. A
     * vector obtained earlier from getPosition therefore keeps tracking the current position.
     */
    public void setPosition(Vector3 position){

        Vector3 current = rigidBody3D.position ;
        current.x = position.x ;
        current.y = position.y ;
        current.z = position.z ;
    }

    public float getDnaRotationX() {

        return dnaRotationX;
    }

    public float getDnaRotationY() {

        return dnaRotationY;
    }

    public float getDnaRotationZ() {

        return dnaRotationZ;
    }

    public ParticlesDNAField getParticlesDNAField() {

        return particlesDNAField;
    }

    public TransformNode getRigidBody3D() {

        return rigidBody3D;
    }

    public void setDnaRotationX(float dnaRotationX) {
        this.dnaRotationX = dnaRotationX;
    }

    public void setDnaRotationY(float dnaRotationY) {
        this.dnaRotationY = dnaRotationY;
        // Java's % keeps the sign of the dividend, so 370 becomes 10 and -30 stays -30. X and Z
        // are stored without wrapping.
        this.dnaRotationY = this.dnaRotationY % 360f ;
    }

    public void setDnaRotationZ(float dnaRotationZ) {
        this.dnaRotationZ = dnaRotationZ;
    }
}
