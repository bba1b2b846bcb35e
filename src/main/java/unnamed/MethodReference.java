/*
 * Describes a method by its receiver, declaring class, name and signature, and can be serialized.
 * createAdapter returns a PackageOwner for local references and otherwise asks ReflectionSupport
 * for the class's owner.
 */
package unnamed;

import java.io.Serializable;

public abstract class MethodReference implements ReflectedCallable, Serializable {
   public final boolean local;
   public final Object receiver;
   public final Class targetClass;
   public final String name;
   public final String signature;
   /**
    * Transient, so it is dropped when the reference is serialized and comes back null.
    */
   public transient ReflectedCallable delegate;

   public MethodReference(Object receiver, Class targetClass, String name, String signature, boolean local) {
      this.receiver = receiver;
      this.targetClass = targetClass;
      this.name = name;
      this.signature = signature;
      this.local = local;
   }

   /**
    * Returns this object itself; the getClass call only requires the shared factory to be
    * non-null.
    */
   public ReflectedCallable bind() {
      ReflectionSupport.factory.getClass();
      return this;
   }

   public final DeclarationOwner createAdapter() {
      boolean local = this.local;
      Class target = this.targetClass;
      if (local) {
         ReflectionSupport.factory.getClass();
         return new PackageOwner(target);
      } else {
         return ReflectionSupport.ownerOf(target);
      }
   }
}
